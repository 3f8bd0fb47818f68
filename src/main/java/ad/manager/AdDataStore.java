/*
 * Singleton holding lazily decoded Strings text resources, plus helpers for parsing probability
 * strings and reading asset files. On first use, getStrings decodes the payload from Book.getJson
 * through PayloadCodec and Gson and caches whatever it gets. AdConfigManager relies on
 * parseProbability for its weighted picks.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.ndk.Book;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeno.red.mode.data.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import codec.PayloadCodec;

/**
 * Holds the decoded Strings resource and small parsing / asset reading helpers.
 */
public class AdDataStore {

    public static volatile AdDataStore instance;
    public static final String TAG = "DataFactory";
    public Strings strings;

    public static AdDataStore getInstance() {
        if (instance == null) {
            synchronized (AdDataStore.class) {
                if (instance == null) {
                    instance = new AdDataStore();
                }
            }
        }
        return instance;
    }

    public Strings getStrings() {
        try {
            // Any failure in reading, decoding or parsing is swallowed below and the empty
            // fallback is then cached, so a failed decode is not retried unless setStrings clears
            // the field.
            if (strings == null) {
                String json = Book.getJson();
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    strings = gson.fromJson(new String(PayloadCodec.decode(json)), new TypeToken<Strings>() {
                    }.getType());
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (strings == null) {
            strings = new Strings();
        }
        return strings;
    }

    /**
     * Catching RuntimeException covers NumberFormatException for text like "abc" and
     * NullPointerException for null, and both return defaultValue; "0.25" parses to 0.25.
     */
    public double parseProbability(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public String readAssetText(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // Lines are joined without separators, so a file with lines "a" and "b" yields "ab"; an
        // empty file yields "".
        String text = "";
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    text = text + line;
                } else {
                    // A close failure here also lands in the catch below, so the method then
                    // returns null even though the text was read.
                    bufferedReader.close();
                    inputStreamReader.close();
                    return text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // null, not "", signals a missing asset or a read failure.
            return null;
        }
    }

    /**
     * Replaces the cache; passing null makes the next getStrings decode again.
     */
    public void setStrings(Strings strings) {
        this.strings = strings;
    }

}
