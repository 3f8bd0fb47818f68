/*
 * Resolves a download link by requesting it on an IO thread with redirects followed, then delivers
 * the final address on the Android main thread. The result is passed on only when
 * AppVersionManager accepts it as an install package; otherwise, and on any request failure, the
 * callback gets onError with the original url.
 */
package app.download.resolver;

import app.appinfo.AppVersionManager;
import app.download.listener.ResultListener;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载地址解析：跟随重定向，得到真正的安装包地址，在主线程回调。
 */
public class UrlResolver {

    public static volatile UrlResolver instance;

    /**
     * This client is separate from the shared one. Because redirects are followed,
     * response.request() is the last request in the chain, which gives the final url.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build();

    public static UrlResolver getInstance() {
        if (instance == null) {
            synchronized (UrlResolver.class) {
                if (instance == null) {
                    instance = new UrlResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 解析 url 的最终地址；最终地址不是安装包时回调 onError(url)
     */
    public void resolve(final String url, final ResultListener callback) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The call blocks, so it runs on Schedulers.io; the body is never read, and close
                // in the finally block releases the connection even if reading the url fails.
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    return response.request().url().toString();
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A null callback makes resolution silent; no exception reaches the
                        // caller.
                        if (callback != null) {
                            callback.onError(url);
                        }
                    }

                    @Override
                    public void onNext(String newUrl) {
                        if (callback == null) {
                            return;
                        }
                        if (AppVersionManager.getInstance().isApkFile(newUrl)) {
                            callback.onResult(newUrl);
                        } else {
                            // Reports the original url, not the resolved one, when the final
                            // address is not an install package.
                            callback.onError(url);
                        }
                    }
                });
    }
}
