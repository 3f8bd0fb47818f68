/*
 * Performs HTTP calls through the shared HttpClient and turns the replies into ResultInfo objects,
 * strings or parsed upload results. Each observe, post and upload method wraps a synchronous
 * worker in an Observable built from one dummy item, so the request runs on the io scheduler only
 * when subscribed. Any error reaching that chain is logged and emitted as null. The workers read
 * the target from the subclass's getUrl() at that moment, push fresh device parameters into the
 * SDK defaults, parse 200 replies with Gson, clear the user session on codes 3001 and 3002, and
 * map exceptions to numeric error codes.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.https.url.net.entry.Responses;
import com.https.url.net.entry.UpFileInfo;
import com.https.url.result.GoagalInfo;
import com.https.url.result.ResultInfo;

import app.account.UserManager;
import app.config2.AppUtils;
import sdk.http.config.SdkInitializer;
import sdk.http.client.HttpClient;
import sdk.log.Logger;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Subclasses supply only getUrl. T is the type of the payload in ResultInfo, or of the whole
 * parsed body for uploads.
 */
public abstract class BaseApiClient<T> {

    // Static entry points used by the asynchronous wrappers below
    public static ResultInfo requestSync(BaseApiClient client, Type type, Map headers, Map params, boolean refreshKey) {
        // Blocks on the calling thread until the reply is handled; the asynchronous wrappers call
        // it from inside their map step.
        return client.executeRequest(type, headers, params, refreshKey);
    }

    public static ResultInfo requestSyncWithFlags(BaseApiClient client, Type type, Map headers, Map params, boolean refreshKey, boolean amendSignature, boolean deVerifySignature) {
        return client.executeRequestWithFlags(type, headers, params, refreshKey, amendSignature, deVerifySignature);
    }

    /**
     * Escapes each percent sign not followed by two hex digits as %25 and every plus as %2B,
     * leaving valid escapes alone; for example a%zz+b%41 becomes a%25zz%2Bb%41. If replacement
     * throws, as it does for a null url, the input is returned unchanged.
     */
    public String encodeUrl(String url) {
        String temp = "";
        try {
            temp = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            temp = temp.replaceAll("\\+", "%2B");
        } catch (Exception e) {
            e.printStackTrace();
            temp = url;
        }
        return temp;
    }

    public abstract String getUrl();

    public Observable<ResultInfo<T>> observeResult(final Type type, final Map<String, String> headers, final Map<String, String> params, final boolean refreshKey) {
        // Unlike the flags variant, no observeOn is applied, so subscribers receive the result on
        // the io thread.
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return requestSync(BaseApiClient.this, type, headers, params, refreshKey);
            }
        }).subscribeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable throwable) {
                Logger.error(throwable.getMessage());
                // The subscriber gets a null item instead of onError, so callers must check for
                // null.
                return null;
            }
        });
    }

    public Observable<ResultInfo<T>> observeResultWithFlags(final Type type, final Map<String, String> headers, final Map<String, String> params, final boolean refreshKey, final boolean amendSignature, final boolean deVerifySignature) {
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return requestSyncWithFlags(BaseApiClient.this, type, headers, params, refreshKey, amendSignature, deVerifySignature);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable throwable) {
                Logger.error(throwable.getMessage());
                return null;
            }
        });
    }

    public Observable<ResultInfo<T>> observeResultNoMap(Type type, Map<String, String> headers, boolean refreshKey) {
        return observeResult(type, headers, null, refreshKey);
    }

    public Observable<ResultInfo<T>> observeResultSimple(Type type, boolean refreshKey) {
        return observeResultNoMap(type, null, refreshKey);
    }

    public Observable<ResultInfo<T>> observeResultWithFlagsSimple(Type type, Map<String, String> headers, boolean refreshKey, boolean amendSignature, boolean deVerifySignature) {
        return observeResultWithFlags(type, headers, null, refreshKey, amendSignature, deVerifySignature);
    }

    public Observable<String> postJson(String body) {
        return postRaw(null, MediaType.parse("application/json; charset=utf-8"), body);
    }

    public Observable<String> postJsonWithHeaders(Map<String, String> headers, String body) {
        return postRaw(headers, MediaType.parse("application/json; charset=utf-8"), body);
    }

    public Observable<String> postRawWithType(MediaType type, String body) {
        return postRaw(null, type, body);
    }

    /**
     * The emitted string is the response body, an empty string when HttpClient returns no
     * response, or null when the call throws.
     */
    public Observable<String> postRaw(final Map<String, String> headers, final MediaType type, final String body) {
        return Observable.just("").map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                String result = "";
                try {
                    Responses response = HttpClient.getInstance().postBody(getUrl(), headers, type, body);
                    if (response != null) {
                        result = response.body;
                    }
                } catch (Exception e) {
                    Logger.log("异常->" + e, 3);
                    result = null;
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                Logger.error(throwable.getMessage());
                return null;
            }
        });
    }


    public Observable<T> uploadFileAsync(final Type type, final UpFileInfo fileInfo, final Map<String, String> headers, final Map<String, String> params, final boolean refreshKey) {
        return Observable.just("").map(new Func1<String, T>() {
            @Override
            public T call(String s) {
                return uploadFileSync(type, fileInfo, headers, params, refreshKey);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                Logger.error(throwable.getMessage());
                return null;
            }
        });
    }

    public Observable<T> uploadFileAsyncSimple(Type type, UpFileInfo fileInfo, Map<String, String> headers, boolean refreshKey) {
        return uploadFileAsync(type, fileInfo, headers, null, refreshKey);
    }

    /**
     * Headers default to an empty map while params may stay null. Any failure in the upload or in
     * parsing the body with the given type is logged and yields null.
     */
    public T uploadFileSync(Type type, UpFileInfo file, Map<String, String> headers, Map<String, String> params, boolean refreshKey) {
        if (headers == null) {
            headers = new HashMap<>();
        }

        T results = null;
        try {
            Responses callResponse = HttpClient.getInstance().upload(getUrl(), file, headers, params, refreshKey);
            Gson gs = new Gson();
            results = gs.fromJson(callResponse.body, type);
        } catch (Exception e) {
            Logger.log("异常->" + e, 3);
        }

        return results;
    }


    private ResultInfo<T> executeRequest(Type type, Map<String, String> headers, Map<String, String> params, boolean refreshKey) {
        // Device parameters are rebuilt and set as SDK defaults before every request, so the
        // current device values go out with each call.
        SdkInitializer.setDefaultParams(DeviceInfoProvider.getInstance().getDeviceParams());
        final String url = getUrl();
        String message = "";
        try {

            Responses callResponse = HttpClient.getInstance().post(url, headers, params, refreshKey);
            // Requests to the log upload endpoint always count as successful
            if (url.equals(ApiEndpoints.getInstance().getPmUpLogsUrl())) {
                ResultInfo<T> result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }

            int code = callResponse.code;
            String content = callResponse.body;
            // If response is null this call throws, and with the network up the catch below turns
            // that into error code 708.
            message = callResponse.response.message();

            ResultInfo<T> results;
            if (200 == code) {
                // A body that Gson reads as null, such as an empty one, makes getCode() throw
                // here, which also ends in the catch below.
                results = parseResponse(content, type, url);
                // Codes 3001 and 3002 clear the stored user info and refresh the default
                // parameters, but the result is still returned to the caller.
                if (3002 == results.getCode() || 3001 == results.getCode()) {
                    handleSessionError(results);
                }
            } else {
                // For non-200 replies the HTTP status message is preferred over the body; for
                // example status 500 with message Internal Server Error gives code 500 and the
                // message 失败->错误码：500,描述信息：Internal Server Error.
                if (!TextUtils.isEmpty(message)) {
                    content = message;
                }
                results = new ResultInfo<>();
                results.setCode(code);
                results.setMessage("失败->错误码：" + callResponse.code + ",描述信息：" + content);
                Logger.log("失败->错误码:" + callResponse.code + ",描述信息:" + content + ",URL:" + url, 4);
                recordFailure(callResponse.code, content, url);
            }

            // Keeps the raw HTTP response on the result for callers that need more than the parsed
            // body.
            if (callResponse.response != null) {
                results.setResponse(callResponse.response);
            }

            return results;
        } catch (Exception e) {
            // The log upload endpoint is reported as success even when the request throws.
            if (url.equals(ApiEndpoints.getInstance().getPmUpLogsUrl())) {
                ResultInfo<T> result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }
            Logger.log("异常->" + e, 3);
            return buildErrorResult(new ResultInfo<T>(), e, url);
        }
    }


    private ResultInfo<T> executeRequestWithFlags(Type type, Map<String, String> headers, Map<String, String> params, boolean refreshKey, boolean amendSignature, boolean deVerifySignature) {
        // A null header map is replaced so postWithFlags receives a map; the caller's own
        // reference is not changed.
        if (headers == null) {
            headers = new HashMap<>();
        }
        SdkInitializer.setDefaultParams(DeviceInfoProvider.getInstance().getDeviceParams());
        final String url = getUrl();
        try {
            Responses callResponse = HttpClient.getInstance().postWithFlags(
                    url, headers, params, refreshKey, amendSignature, deVerifySignature);
            if (url.equals(ApiEndpoints.getInstance().getPmUpLogsUrl())) {
                ResultInfo<T> result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }

            int code = callResponse.code;
            String content = callResponse.body;
            String message = callResponse.response.message();

            ResultInfo<T> results;
            if (200 == code) {
                results = parseResponse(content, type, url);
                if (3002 == results.getCode() || 3001 == results.getCode()) {
                    handleSessionError(results);
                }
            } else {
                // Same fallback as executeRequest, written the other way round: the body is used
                // only when the status message is empty.
                if (TextUtils.isEmpty(message)) {
                    message = content;
                }
                results = new ResultInfo<>();
                results.setMessage("失败->错误码：" + callResponse.code + "," + "描述信息：" + message);
                results.setCode(code);
                Logger.log("失败->错误码:" + callResponse.code + ",描述信息:" + message + ",URL:" + url, 4);
                recordFailure(callResponse.code, message, url);
            }

            if (callResponse.response != null) {
                results.setResponse(callResponse.response);
            }

            // With refreshKey set, a reply with code -100 that carries a public key replaces the
            // shared key and reruns the whole request with the same arguments, and the rerun's
            // result is returned. A rerun can trigger another if the server again answers -100
            // with a key.
            if (refreshKey) {
                if (refreshPublicKey(results, content)) return executeRequestWithFlags(type, headers, params, refreshKey, amendSignature, deVerifySignature);
            }

            return results;
        } catch (Exception e) {
            e.printStackTrace();
            if (url.equals(ApiEndpoints.getInstance().getPmUpLogsUrl())) {
                ResultInfo<T> result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }
            Logger.log(url + " 异常->" + e, 3);
            return buildErrorResult(new ResultInfo<T>(), e, url);
        }
    }


    /**
     * Parses a 200 body. With a null type, the TypeToken sees T only as a type variable, so Gson
     * fills data with its generic maps and lists rather than a concrete class. A RuntimeException
     * from Gson, such as one for malformed JSON, is logged and replaced by a new ResultInfo with
     * the message 数据格式错误.
     */
    private ResultInfo<T> parseResponse(String content, Type type, String url) {
        ResultInfo<T> results;
        try {
            if (type != null) {
                Gson gs = new Gson();
                results = gs.fromJson(content, type);
            } else {
                Gson gs = new Gson();
                results = gs.fromJson(content, new TypeToken<ResultInfo<T>>() {
                }.getType());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.log("解析失败：URL:" + url + "\nCONTENT:" + content, 4);
            results = new ResultInfo<>();
            results.setMessage("数据格式错误");
        }
        return results;
    }

    /**
     * Parses the same body again as ResultInfo<GoagalInfo> to read the key string, converts it
     * with getPublicKey and stores it in the shared GoagalInfo instance. Returns true only when
     * both the data and its key string are present.
     */
    private boolean refreshPublicKey(ResultInfo<T> results, String content) {
        if (results != null && results.getCode() == -100) {
            Gson gs = new Gson();
            ResultInfo<GoagalInfo> goagalInfoResult = gs.fromJson(content, new TypeToken<ResultInfo<GoagalInfo>>() {}.getType());
            if (null != goagalInfoResult.getData() && null != goagalInfoResult.getData().getPublicKeyString()) {
                GoagalInfo.get().publicKey = GoagalInfo.get().getPublicKey(goagalInfoResult.getData().getPublicKeyString());
                return true;
            }
        }
        return false;
    }

    /**
     * Clears user info first and then rebuilds the SDK defaults; the order matters because
     * getDeviceParams reads the device id and OAID from UserManager.
     */
    private void handleSessionError(ResultInfo<T> result) {
        UserManager.getInstance().clearUserInfo();
        SdkInitializer.setDefaultParams(DeviceInfoProvider.getInstance().getDeviceParams());
    }

    /**
     * The network state is checked first: when offline the code is always 208, with no retry hint
     * and no failure record. When online the exception class decides; for example a
     * SocketTimeoutException with message timeout gives code 508 and 服务器响应超时,timeout，请稍后重试, and
     * anything unmatched falls to 208.
     */
    private ResultInfo<T> buildErrorResult(ResultInfo<T> result, Exception e, String url) {
        int code;
        String err;
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            err = "网络未连接," + e.getMessage();
            result.setMessage(err);
            code = 208;
            result.setCode(code);
        } else {
            if (e instanceof SocketTimeoutException) {
                code = 508;
                err = "服务器响应超时," + e.getMessage();
            } else if (e instanceof ConnectTimeoutException) {
                code = 408;
                err = "服务器请求超时," + e.getMessage();
            } else if (e instanceof JsonParseException) {
                code = 608;
                err = "json解析失败," + e.getMessage();
            } else if (e instanceof NullPointerException) {
                code = 708;
                err = "无效的请求返回响应体," + e.getMessage();
            } else if (e instanceof SocketException) {
                code = 308;
                err = "发起请求失败，" + e.getMessage();
            } else {
                code = 208;
                err = "网络请求失败," + e.getMessage();
            }
            result.setMessage(err + "，请稍后重试");
            result.setCode(code);
            recordFailure(code, err, url);
        }
        return result;
    }

    private void recordFailure(int code, String err, String url) {
    }


}
