// Stand-in for the maker's HTTP SDK (sdk.http.*), written from its callers (app.api.BaseApiClient,
// StartActivity): holds the parameters sent with every request, and the SDK key given at start.
package sdk.http.config;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer {

    private static Map<String, String> defaultParams = new HashMap<>();

    private static String key;

    public static void init(String sdkKey) {
        key = sdkKey;
    }

    public static void setDefaultParams(Map<String, String> params) {
        defaultParams = params;
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }
}
