/*
 * Sends the configured APK type to a server on a background thread. It reads the config, and only
 * when a type is present builds a GET request carrying it as the apk_type parameter and runs it
 * through the shared HTTP client.
 */
package app.config2;

import app.net.http.client.HttpClientManager;
import app.net.http.request.RequestUtils;

import com.solbeno.red.Book;
import com.solbeno.red.main.entity.ApkConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class StartupTask {

    public void reportApkType() {
        ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(Book.getInstance().getContext());
        // Nothing is sent when no config is found or the config has no type.
        if(apkConfig != null && apkConfig.existType()) {
            (new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("apk_type", apkConfig.getApk_type());
                        Request request = RequestUtils.requestBuilder(RequestUtils.appendParams("", params)).get().build();
                        // init is called before HttpClientManager.client is read, so the call
                        // below has a client to use.
                        HttpClientManager.init();
                        Response response = HttpClientManager.client.newCall(request).execute();
                        // Only successful responses are logged, and the body is read just for the
                        // log line.
                        if(response.isSuccessful()) {
                            DebugLog.log("TypeReport", "code:" + response.code() + ",body:" + response.body().string());
                        }
                        response.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

    }
}
