/*
 * Sends ad lifecycle events and user-type pings to server endpoints as GET query strings, and
 * routes ad error codes to analytics events and custom crash logs. The public report methods wrap
 * their data in an EventTask or ReportTask and run it on the shared executor field, created lazily
 * by whichever method first needs it. Each task adds site and soft ids, encodes the payload,
 * builds the URL with appendQuery and runs a blocking call on the lazily built OkHttpClient.
 * reportErrorCode maps known error codes to one of three channel tags and logs a code only when
 * that channel's AdIdConfig id is non-empty. shutdown discards the executor so a later report
 * builds a new one.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeno.red.Book;
import com.solbeno.red.main.entity.ApkConfig;
import com.solbeno.red.mode.data.AdEvent;
import com.solbeno.red.mode.data.AdException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ad.config.AdIdConfig;
import app.account.UserManager;
import app.api.ApiEndpoints;
import app.api.DeviceInfoProvider;
import app.config2.AppUtils;

/**
 * Ad event reporting to the server and error logging to Umeng.
 */
public class AdReporter {

    public static volatile AdReporter instance;
    /**
     * Shared by reportEvent and reportUserType; whichever runs first while the field is null
     * decides whether it is a single-thread executor or a cached pool.
     */
    public ExecutorService executor;
    public Gson gson;
    public OkHttpClient okHttpClient;
    // Tags for the three ad channels used in crash logs.
    public String ttExceptionTag = "TTException";
    public String tsExceptionTag = "TSException";
    public String ksExceptionTag = "KSException";

    /**
     * Values are appended as given, so callers must encode them first; both tasks URL-encode their
     * data field. Example: base "b" with a=1 and b=2 gives "b?a=1&b=2", while a base that already
     * contains '?' gets "&a=1&b=2" appended. Parameter order follows HashMap iteration.
     */
    private String appendQuery(String baseUrl, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (params != null && params.size() > 0) {
            boolean hasQuery = baseUrl.contains("?");
            int paramIndex = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (paramIndex != 0 || hasQuery) {
                    builder.append("&" + entry.getKey() + "=" + entry.getValue());
                } else {
                    builder.append("?" + entry.getKey() + "=" + entry.getValue());
                }
                paramIndex++;
            }
        }
        return builder.toString();
    }

    /**
     * Built once and reused, with 15-second connect, write and read timeouts; Proxy.NO_PROXY makes
     * requests ignore any system proxy setting.
     */
    private OkHttpClient getClient() {
        if (this.okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            this.okHttpClient = builder.build();
        }
        return this.okHttpClient;
    }

    private Gson getGson() {
        if (this.gson == null) {
            this.gson = new Gson();
        }
        return this.gson;
    }

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Events without an ad code or a status are dropped. errorMsg goes into the event's event
     * field. User, device, package and version are captured now on the caller's thread, while site
     * and soft ids are filled later in EventTask.run.
     */
    private void reportEvent(String adSource, String adPosition, String adType, String adCode, String adStatus, String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(adCode) || TextUtils.isEmpty(adStatus)) {
            return;
        }
        AdEvent event = new AdEvent();
        event.setAd_code(adCode);
        event.setAd_position(adPosition);
        event.setAd_source(adSource);
        event.setAd_status(adStatus);
        event.setAd_type(adType);
        event.setError_code(errorCode);
        event.setEvent(errorMsg);
        event.setPackage_name(AppUtils.getInstance().getPackageName());
        event.setUserid(UserManager.getInstance().getUserId());
        event.setDevice_id(UserManager.getInstance().getDeviceId());
        event.setApp_version(AppUtils.getInstance().getVersionCode() + "");
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.execute(new EventTask(event));
    }

    /**
     * When the channel is disabled nothing is sent. Otherwise two records go out: an analytics
     * "error" event whose single key is the code as text, and a custom crash log holding the
     * AdException JSON under the channel tag.
     */
    private void logError(Context context, boolean channelEnabled, String exceptionTag, int errorCode, String errorMsg, String adCode, String errorType) {
        if (channelEnabled) {
            HashMap map = new HashMap<>();
            map.put(errorCode + "", errorMsg);
            MobclickAgent.onEventObject(context, "error", map);
            UMCrash.generateCustomLog(new Gson().toJson(new AdException(errorCode, errorMsg, adCode, errorType)), exceptionTag);
        }
    }

    /**
     * shutdownNow interrupts running uploads and drops queued ones; clearing the field lets the
     * next report create a fresh executor.
     */
    public void shutdown() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    /**
     * Uses the context from Book rather than one from the caller, so it can be called without an
     * Activity at hand.
     */
    public void sendUmengEvent(String eventName, String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(Book.getInstance().getContext(), eventName, map);
    }

    /**
     * Only the codes tested below are logged, and any other code returns without effect. Each
     * branch picks a channel tag and passes, as the enable flag, whether that channel's AdIdConfig
     * id is non-empty.
     */
    public void reportErrorCode(Context context, String adCode, int errorCode, String errorMsg, String errorType) {
        // In this first group, 5004 and 6000 go to the TS tag, 40002 to 40004 go to the KS tag,
        // and 20001 goes to the TT tag.
        if (errorCode == 20001 || errorCode == 5004 || errorCode == 40003 || errorCode == 40002 || errorCode == 40004 || errorCode == 6000) {
            if (errorCode == 5004 || errorCode == 6000) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.tsId), this.tsExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else if (errorCode == 40002 || errorCode == 40003 || errorCode == 40004) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        }
        // From here, 40024, 40029, 40009, 40018, 40021, 5019 and 5018 go to TT; 310002, 310004,
        // 310003, 330003 and 320003 go to KS.
        if (errorCode == 40024 || errorCode == 40029) {
            logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
            return;
        } else if (errorCode == 40016 || errorCode == 40006 || errorCode == 4003 || errorCode == 330004 || errorCode == 330002) {
            if (errorCode == 4003) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.tsId), this.tsExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else if (errorCode == 40016 || errorCode == 40006) {
                // The flag is false whenever the code is 40016, so 40016 is never logged; 40006 is
                // logged when the TT id is set.
                logError(context, !(TextUtils.isEmpty(AdIdConfig.ttId) || errorCode == 40016), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        } else if (errorCode == 40009 || errorCode == 310002) {
            if (errorCode == 40009) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        } else if (errorCode == 40018 || errorCode == 310004 || errorCode == 5006) {
            if (errorCode == 40018) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else if (errorCode == 5006) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.tsId), this.tsExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        } else if (errorCode == 40021) {
            logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
            return;
        } else if (errorCode == 5019 || errorCode == 310003) {
            if (errorCode == 5019) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        } else if (errorCode == 5018 || errorCode == 330003) {
            if (errorCode == 5018) {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ttId), this.ttExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            } else {
                logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
                return;
            }
        } else if (errorCode == 320003) {
            logError(context, !TextUtils.isEmpty(AdIdConfig.ksId), this.ksExceptionTag, errorCode, errorMsg, adCode, errorType);
            return;
        }
    }

    /**
     * Status strings used by the four report methods: request "1", show "2", click "3", failure
     * "4". Request and click always send error code "0" and an empty message.
     */
    public void reportAdShow(String source, String position, String type, String adCode, String errorCode, String errorMsg) {
        reportEvent(source, position, type, adCode, "2", errorCode, errorMsg);
    }

    public void reportAdRequest(String source, String position, String type, String adCode) {
        reportEvent(source, position, type, adCode, "1", "0", "");
    }

    public void reportAdFailure(String source, String position, String type, String adCode, String errorCode, String errorMsg) {
        reportEvent(source, position, type, adCode, "4", errorCode, errorMsg);
    }

    public void reportAdClick(String source, String position, String type, String adCode) {
        reportEvent(source, position, type, adCode, "3", "0", "");
    }

    /**
     * Reports a user event type together with the user id.
     */
    public void reportUserType(String type) {
        // Creates a cached pool only if reportEvent has not already created the single-thread
        // executor, and the reverse also holds, so both kinds of task run on whichever executor
        // exists.
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool();
        }
        this.executor.execute(new ReportTask(type));
    }

    /**
     * Uploads an ad event to the log endpoint.
     */
    public class EventTask implements Runnable {
        /**
         * Set to null after a completed HTTP call, so running the same task again sends nothing.
         */
        public AdEvent event;

        public EventTask(AdEvent adEvent) {
            this.event = adEvent;
        }

        public void run() {
            if (event != null) {
                // Site and soft ids come from the APK config when it is available; otherwise the
                // channel is used as the site id and the soft id is "0".
                ApkConfig config = AppUtils.getInstance().getApkConfig(Book.getInstance().getApplicationContext());
                if (config != null) {
                    this.event.setSite_id(config.getSite_id());
                    this.event.setSoft_id(config.getSoft_id());
                } else {
                    this.event.setSite_id(DeviceInfoProvider.getInstance().getChannel());
                    this.event.setSoft_id("0");
                }
                HashMap map = new HashMap<>();
                String json = AdReporter.this.getGson().toJson(this.event, new TypeToken<AdEvent>() {
                }.getType());
                try {
                    // Both entries share one try, so an encoding failure leaves the query without
                    // data or timestamp, but the request is still sent. The timestamp is in Unix
                    // seconds.
                    map.put("data", URLEncoder.encode(json, "UTF-8"));
                    map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The upload is a GET with the encoded event in the query string; appendQuery adds
                // "?" or "&" depending on whether the endpoint URL already has a query.
                String url = AdReporter.this.appendQuery(ApiEndpoints.getInstance().getPmUpLogsUrl(), map);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                try {
                    // Blocking call on the executor thread; reading the body string consumes and
                    // closes it so the connection can be reused.
                    Response response = AdReporter.this.getClient().newCall(request).execute();
                    if (response != null) {
                        response.body().string();
                    }
                    this.event = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a user event type to the UV endpoint.
     */
    public class ReportTask implements Runnable {
        public String eventType;

        public ReportTask(String eventType) {
            this.eventType = eventType;
        }

        public void run() {
            // Skipped entirely when the type or the current user id is empty.
            if (!TextUtils.isEmpty(this.eventType) && !TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
                ApkConfig config = AppUtils.getInstance().getApkConfig(Book.getInstance().getContext());
                HashMap map = new HashMap<>();
                try {
                    // The payload is a two-field JSON object with type and userid, URL-encoded so
                    // it fits in the query string.
                    map.put("data", URLEncoder.encode("{\"type\":\"" + this.eventType + "\",\"userid\":\"" + UserManager.getInstance().getUserId() + "\"}", "UTF-8"));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                if (config != null) {
                    map.put("site_id", config.getSite_id());
                    map.put("soft_id", config.getSoft_id());
                } else {
                    map.put("site_id", DeviceInfoProvider.getInstance().getChannel());
                    // The fallback soft id here is "10000", unlike "0" in EventTask.
                    map.put("soft_id", "10000");
                }
                String url = AdReporter.this.appendQuery(ApiEndpoints.getInstance().getUvUrl(), map);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                try {
                    // The response is closed unread; only delivery of the request matters here.
                    AdReporter.this.getClient().newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
