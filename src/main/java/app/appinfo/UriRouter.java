/*
 * Turns Uri strings in the lsbooks scheme into explicit Activity Intents. parseUriParams collects
 * the query "type", the full url under "uri_cl", and the fields of a URL-encoded JSON object that
 * follows "content". The type is looked up in routeMap, filled by registerRoutes, to choose the
 * target class, with ActivityRegistry.mainActivity as the fallback. dispatchUri handles only the
 * "jump" and "navigation" hosts and copies every parsed value into String extras. startIntent then
 * launches the Intent with FLAG_ACTIVITY_NEW_TASK.
 */
package app.appinfo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solbeno.red.Book;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.navigation.ActivityRegistry;

/**
 * Router for lsbooks:// Uris: parses the "type" and JSON "content" parameters and starts the
 * Activity registered for the type.
 */
public class UriRouter {
    // Supported URI prefixes
    public static String scheme = "lsbooks";
    public static final String HOST_JUMP = "jump";
    public static final String HOST_NAVIGATION = "navigation";

    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";
    /**
     * Key under which parseUriParams stores the whole original url.
     */
    public static final String KEY_URI = "uri_cl";

    /**
     * Computed once at class load from scheme; reassigning scheme later does not change this
     * prefix.
     */
    public static String schemePrefix = scheme + "://";

    // Route mapping: "type" -> Activity full class name, filled through registerRoutes.
    public static HashMap<String, String> routeMap = new HashMap<>();

    /**
     * putAll means a later registration for the same type replaces the earlier class name.
     */
    public static void registerRoutes(HashMap<String, String> routes) {
        routeMap.putAll(routes);
    }

    public static String getScheme() {
        return scheme;
    }

    /**
     * Case-sensitive substring test, so a scheme such as "xlsbooks" also matches, whereas
     * dispatchUri requires an exact match that ignores case.
     */
    public static boolean isSchemeUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String uriScheme = uri.getScheme();
        return !TextUtils.isEmpty(uriScheme) && uriScheme.contains(scheme);
    }

    // ---- Parameter parsing (JSON + URLDecoder fallback) ----

    public static String getTypeFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            // Returns null, not "", when the url has no type parameter. Uri.getQueryParameter
            // throws for opaque Uris, and the catch turns that into "".
            return uri.getQueryParameter(KEY_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getActivityFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // There is no try here, so an exception from parseUriParams reaches the caller.
        HashMap map = parseUriParams(url);
        String type = (String) map.get(KEY_TYPE);
        return getActivityFromType(type);
    }

    public static String getActivityFromType(String type) {
        // An unknown or null type yields null.
        return routeMap.get(type);
    }

    public static String getUriParam(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            HashMap map = parseUriParams(url);
            return map != null && map.size() > 0 ? (String) map.get(key) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: for a url ending in "?type=3&content=" followed by the encoded form of {"id":"5"},
     * the map holds uri_cl with the whole url, type "3" and id "5".
     */
    public static HashMap parseUriParams(String url) {
        HashMap<String, String> map = new HashMap<>();
        // Both base entries are put before the JSON fields, so a content field named uri_cl or
        // type overwrites them.
        map.put(KEY_URI, url);
        Uri uri = Uri.parse(url);
        map.put(KEY_TYPE, uri.getQueryParameter(KEY_TYPE));
        String content = null;
        try {
            // indexOf finds the first occurrence anywhere in the url, not just as a parameter
            // name. Everything after "content" plus one character is taken to the end of the
            // string, including any later parameters.
            int point = url.indexOf(KEY_CONTENT);
            if (point > -1) {
                // skip "content" and the following '='
                int startPoint = point + KEY_CONTENT.length();
                // If "content" ends the url, startPoint + 1 exceeds the length and substring
                // throws; the catch then leaves content null, so nothing is added.
                content = url.substring(startPoint + 1);
                content = URLDecoder.decode(content, "UTF-8");
            }
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // optString turns numbers and nested objects into their text form, so a value
                    // of 5 becomes "5" and every entry stays a String.
                    String val = object.optString(key);
                    map.put(key, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the decoded text is not a JSON object, it is kept whole under "content" instead
            // of being split into fields.
            if (!TextUtils.isEmpty(content)) {
                map.put(KEY_CONTENT, content);
            }
        }
        return map;
    }

    // ---- Navigation ----

    /**
     * Parse the Uri and launch the target Activity for "jump" and "navigation" hosts.
     */
    public static void dispatchUri(String url, boolean animate, String animType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // Other schemes, including a null scheme, are ignored.
        if (!scheme.equalsIgnoreCase(uri.getScheme())) {
            return;
        }
        HashMap map = parseUriParams(url);
        if (HOST_JUMP.equalsIgnoreCase(uri.getHost())) {
            String type = (String) map.get(KEY_TYPE);
            // An empty type or the type "12" ends a jump without starting anything.
            if (TextUtils.isEmpty(type) || "12".equals(type)) {
                return;
            }
            // buildIntentFromUri parses the url a second time instead of reusing map.
            Intent intent = buildIntentFromUri(url, animate, animType);
            startIntent(intent);
        } else if (HOST_NAVIGATION.equalsIgnoreCase(uri.getHost())) {
            // Added after parsing, so it overrides any content field named intent and reaches the
            // target as an extra.
            map.put("intent", HOST_NAVIGATION);
            if (!TextUtils.isEmpty((String) map.get(KEY_TYPE))) {
                Intent intent = buildIntentFromMap(map);
                startIntent(intent);
            }
        }
    }

    public static void openUri(String url) {
        dispatchUri(url, false, "");
    }

    public static void startActivityByName(String activityName) {
        startIntent(intentFor(activityName));
    }

    public static void startActivityWithExtras(String activityName, String... params) {
        startIntent(intentWithExtras(activityName, params));
    }

    public static void navigate(String url) {
        openUri(url);
    }

    // ---- Internals ----

    public static Intent buildIntentFromMap(HashMap<String, String> map) {
        Intent intent = new Intent();
        String type = map.get(KEY_TYPE);
        String activityName = getActivityFromType(type);
        // Unmapped types open the main Activity without FLAG_ACTIVITY_CLEAR_TOP, unlike
        // buildIntentFromUri.
        if (TextUtils.isEmpty(activityName)) {
            intent.setClassName(Book.getInstance().getContext(), ActivityRegistry.mainActivity);
        } else {
            intent.setClassName(Book.getInstance().getContext(), activityName);
        }
        // Every map entry, including uri_cl, type and any intent marker, becomes a String extra.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            intent.putExtra(key, map.get(key));
        }
        return intent;
    }

    public static Intent intentFor(String activityName) {
        Intent intent = new Intent();
        intent.setClassName(Book.getInstance().getContext(), activityName);
        return intent;
    }

    // params are key/value pairs
    public static Intent intentWithExtras(String name, String... params) {
        Intent intent = intentFor(name);
        // An odd number of params adds no extras at all; ("id", "5", "page", "2") adds two extras.
        if (params != null && params.length % 2 == 0) {
            for (int i = 0; i < params.length - 1; i += 2) {
                intent.putExtra(params[i], params[i + 1]);
            }
        }
        return intent;
    }

    public static Intent buildIntentFromUri(String url, boolean animate, String animType) {
        Intent intent = new Intent();
        HashMap map = parseUriParams(url);
        String type = (String) map.get(KEY_TYPE);
        String activityName = getActivityFromType(type);
        if (!TextUtils.isEmpty(activityName)) {
            intent.setClassName(Book.getInstance().getContext(), activityName);
        } else {
            intent.setClassName(Book.getInstance().getContext(), ActivityRegistry.mainActivity);
            // CLEAR_TOP makes Android reuse an existing main Activity in the task, removing the
            // Activities above it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            intent.putExtra(key, (String) map.get(key));
        }
        return intent;
    }

    public static void startIntent(Intent intent) {
        try {
            // Book's context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an Activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Book.getInstance().getContext().startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
