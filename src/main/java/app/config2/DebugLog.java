/*
 * Writes a debug-level log line only while Book.DEVELOP is true; otherwise it does nothing.
 */
package app.config2;

import android.util.Log;

import com.solbeno.red.Book;

/**
 * 调试日志
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        if (Book.DEVELOP) {
            Log.d(tag, msg);
        }
    }
}
