/*
 * Wraps the base client's request, post and upload calls so each one takes its target URL as an
 * argument. Each public method stores the URL in the shared url field and then hands off to a
 * BaseApiClient method. That method reads the URL back through getUrl() only when the returned
 * Observable is subscribed and its work runs on the io scheduler. Shorter overloads pass null for
 * headers or params, and the two JSON post helpers fix the media type to UTF-8 JSON.
 */
package app.api;

import com.https.url.net.entry.UpFileInfo;
import com.https.url.result.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import rx.Observable;

public class ApiClient<T> extends BaseApiClient<T> {

    public static ApiClient newInstance() {
        return new ApiClient();
    }
    public  static    ApiClient instance;

    /**
     * Shared by every call on one instance and holds whichever URL was set last. The request uses
     * the value present when the Observable runs, so one instance should not start a second call
     * before the first has been subscribed.
     */
    public String url;



    public Observable<ResultInfo<T>> fetchResult(String url, Type type, boolean refreshKey) {
        return fetchResultWithUrl(url, type, null, null, refreshKey);
    }

    public Observable<String> postJsonToUrl(String url, String body) {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return postRawWithUrl(url, null, type, body);
    }

    public Observable<ResultInfo<T>> fetchResultWithUrl(String url, Type type, Map<String, String> headers, Map<String, String> params, boolean refreshKey) {
        this.url = url;
        return super.observeResult(type, headers, params, refreshKey);
    }

    public Observable<ResultInfo<T>> fetchResultWithParams(String url, Type type, Map<String, String> headers, boolean refreshKey) {
        return fetchResultWithUrl(url, type, headers, null, refreshKey);
    }

    public Observable<ResultInfo<T>> fetchWithUrl(String url, Type type, Map<String, String> headers, Map<String, String> params, boolean refreshKey, boolean amendSignature, boolean deVerifySignature) {
        this.url = url;
        return super.observeResultWithFlags(type, headers, params, refreshKey, amendSignature, deVerifySignature);
    }

    public Observable<T> fetchWithFlags(String url, Type type, Map headers, boolean refreshKey, boolean amendSignature, boolean deVerifySignature) {
        return (Observable<T>) fetchWithUrl(url, type, headers, null, refreshKey, amendSignature, deVerifySignature);
    }

    public Observable<String> postJsonWithParams(String url, Map<String, String> headers, String body) {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return postRawWithUrl(url, headers, type, body);
    }

    public Observable<String> postRawWithUrl(String url, Map<String, String> headers, MediaType type, String body) {
        this.url = url;
        return super.postRaw(headers, type, body);
    }

    public Observable<String> postRawToUrl(String url, MediaType type, String body) {
        return postRawWithUrl(url, null, type, body);
    }

    public Observable<T> uploadFileWithUrl(String url, Type type, UpFileInfo fileInfo, Map<String, String> headers, Map<String, String> params, boolean refreshKey) {
        this.url = url;
        return super.uploadFileAsync(type, fileInfo, headers, params, refreshKey);
    }

    public Observable<T> uploadFileToUrl(String url, Type type, UpFileInfo file, Map<String, String> headers, boolean refreshKey) {
        return uploadFileWithUrl(url, type, file, headers, null, refreshKey);
    }


    /**
     * Supplies the URL to BaseApiClient at request time; it stays null until one of the methods
     * above sets it.
     */
    @Override
    public String getUrl() {
        return url;
    }

}
