/*
 * Holds one OkHttpClient shared across the app. init builds it only once and is synchronized so
 * concurrent first calls cannot create two clients. The field stays null until init runs.
 * Proxy.NO_PROXY makes requests bypass any system proxy.
 */
package app.net.http.client;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class HttpClientManager {

    public static OkHttpClient client;

    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
    }
}
