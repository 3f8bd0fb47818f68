// Stand-in for the maker's HTTP SDK (sdk.log.*), written from its callers (app.api.BaseApiClient):
// writes to android.util.Log.
package sdk.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "sdk";

    /** @param level an android.util.Log priority (3 = DEBUG, 4 = INFO) */
    public static void log(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
