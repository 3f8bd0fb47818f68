// Stand-in for the maker's HTTP SDK (sdk.http.*), written from its callers (app.api.BaseApiClient).
// It hands each call to OkHttp 3: POST of the default params (SdkInitializer) merged with the
// call's maps as an application/x-www-form-urlencoded form; the raw status, body and OkHttp
// response come back in a Responses. The key-refresh and signing flags ask for services this
// stand-in does not have (every caller passes false).
package sdk.http.client;

import com.https.url.net.entry.Responses;
import com.https.url.net.entry.UpFileInfo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.http.config.SdkInitializer;

public class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** POST form: default params, then the "headers" map (the callers' request parameters), then params. */
    public Responses post(String url, Map<String, String> headers, Map<String, String> params, boolean refreshKey) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : merge(headers, params).entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    public Responses postWithFlags(String url, Map<String, String> headers, Map<String, String> params, boolean refreshKey,
                                   boolean amendSignature, boolean deVerifySignature) throws IOException {
        return post(url, headers, params, refreshKey);
    }

    /** POST of a ready body of the given type; the map entries go as HTTP headers. */
    public Responses postBody(String url, Map<String, String> headers, MediaType type, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(type, body == null ? "" : body));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
        }
        return execute(request.build());
    }

    /** Multipart POST: the same fields as {@link #post} plus the file part. */
    public Responses upload(String url, UpFileInfo fileInfo, Map<String, String> headers, Map<String, String> params, boolean refreshKey) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : merge(headers, params).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        if (fileInfo != null && fileInfo.file != null) {
            body.addFormDataPart(fileInfo.name == null ? "file" : fileInfo.name, fileInfo.file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), fileInfo.file));
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private Map<String, String> merge(Map<String, String> headers, Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        putAll(all, SdkInitializer.getDefaultParams());
        putAll(all, headers);
        putAll(all, params);
        return all;
    }

    /** A form field cannot carry null: null keys and values are left out. */
    private void putAll(Map<String, String> to, Map<String, String> from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> e : from.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                to.put(e.getKey(), e.getValue());
            }
        }
    }

    private Responses execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        Responses result = new Responses();
        result.code = response.code();
        result.body = response.body() != null ? response.body().string() : "";
        result.response = response;
        return result;
    }
}
