/*
 * Builds plain GET requests and query strings.
 */
package app.net.http.request;

import java.util.Map;

import okhttp3.Request;

/**
 * GET 请求的地址与 Builder
 */
public class RequestUtils {

    public static Request.Builder requestBuilder(String url) {
        return new Request.Builder().url(url);
    }

    public static String appendParams(String baseUrl, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (params != null && params.size() > 0) {
            boolean first = !baseUrl.contains("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(first ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
                first = false;
            }
        }
        return builder.toString();
    }
}
