// Stand-in for the app's content server (https://<app_host>/api/...): a small local replacement
// that answers the app's endpoints from stubs/server/data.json and keeps per-user state in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in server on 127.0.0.1 (port 18443 when free, else an ephemeral port) with TLS
 * from server.p12, and gives tests read access to what it received and to the users' state.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18443;
    public static final String PASSWORD = "changeit";

    private static HttpsServer server;
    private static int port;
    private static ContentApi api;
    private static final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
    private static final Map<String, Integer> failures = new LinkedHashMap<>();

    private StubServer() {
    }

    /** Starts the server once; later calls return the same port. */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        try {
            File dir = folder();
            api = new ContentApi(JsonParser.parseString(
                    new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject());
            SSLContext ssl = sslContext(new File(dir, "server.p12"));
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpsServer s;
            try {
                s = HttpsServer.create(new InetSocketAddress(loopback, DEFAULT_PORT), 0);
            } catch (BindException e) {
                s = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            }
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::handle);
            // The dispatcher thread takes the daemon flag of the thread that starts it, so a
            // daemon thread starts it: the server never keeps the JVM alive on its own.
            HttpsServer started = s;
            Thread starter = new Thread(started::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            port = s.getAddress().getPort();
            return port;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public static synchronized int port() {
        return port;
    }

    /** "localhost:PORT", the form the app's app_host setting takes. */
    public static synchronized String host() {
        return "localhost:" + port;
    }

    /** Stops the server (tests normally leave it running for the whole JVM). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Clears all in-memory state: users, follows, likes, unlocks, counters and received requests. */
    public static void reset() {
        synchronized (received) {
            received.clear();
        }
        synchronized (failures) {
            failures.clear();
        }
        ContentApi a = api;
        if (a != null) {
            a.reset();
        }
    }

    /** Parameter maps received on /pmuplogs.json or /uv.json (pass the path with its slash). */
    public static List<Map<String, String>> reports(String path) {
        return requests(path);
    }

    /**
     * Parameter maps received on any path, oldest first: "/uv.json", "/pmuplogs.json", or an API
     * path such as "cartoon/get_config" or "user/guide_ad".
     */
    public static List<Map<String, String>> requests(String path) {
        synchronized (received) {
            List<Map<String, String>> list = received.get(path);
            return list == null ? Collections.emptyList() : new ArrayList<>(list);
        }
    }

    /** The guest user id the server gave to this device id, or null. */
    public static String userIdForDevice(String deviceId) {
        return api == null ? null : api.userIdForDevice(deviceId);
    }

    /** All guest user ids, in creation order. */
    public static List<String> userIds() {
        return api == null ? Collections.emptyList() : api.userIds();
    }

    /**
     * A snapshot of one user's state (null when unknown): userid, device_id, is_vip, vip_videos,
     * vip_config, app_unlocks, look_num, followed_cartoons, followed_novels, liked_cartoons,
     * unlocked_chapters ("type:book:chapter"), read_chapters, last_read ("type:book" → chapter),
     * unlock_videos ("type:id" → count), offered_tasks.
     */
    public static Map<String, Object> user(String userid) {
        return api == null ? null : api.userState(userid);
    }

    /** Makes the next calls of an API path (e.g. "cartoon/guest_login") fail with HTTP 500, as a server fault would. */
    public static void failNext(String path, int times) {
        synchronized (failures) {
            failures.put(path, times);
        }
    }

    /**
     * Replaces one key of the config that cartoon/get_config serves (e.g. "cpl_ad", "ad_code_config"),
     * until reset().
     */
    public static void setConfig(String key, JsonElement value) {
        if (api != null) {
            api.setConfig(key, value);
        }
    }

    /** Turns the reward-task offers of user/guide_ad on or off (on by default, and after reset). */
    public static void setRewardTasksEnabled(boolean enabled) {
        if (api != null) {
            api.setTasksEnabled(enabled);
        }
    }

    // ------------------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                Assets.sendFile(ex, Assets.png(path.substring(5, path.length() - 4), query(ex)), "image/png", head);
                return;
            }
            if (path.startsWith("/apk/")) {
                Assets.sendFile(ex, Assets.apk(path.substring(5)), "application/vnd.android.package-archive", head);
                return;
            }
            Map<String, String> params = query(ex);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (ctype == null || ctype.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "localhost:" + port;
            }
            String base = "https://" + host;
            if (path.equals("/pmuplogs.json") || path.equals("/uv.json")) {
                record(path, params);
                sendJson(ex, 200, "{\"code\":1,\"msg\":\"ok\",\"message\":\"ok\"}", head);
                return;
            }
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                record(name, params);
                if (fails(name)) {
                    sendJson(ex, 500, "{\"code\":500,\"msg\":\"server error\",\"message\":\"server error\"}", head);
                    return;
                }
                JsonObject reply = api.call(name, params);
                if (reply != null) {
                    sendJson(ex, 200, ContentApi.GSON.toJson(reply).replace("{base}", base), head);
                    return;
                }
            }
            sendJson(ex, 404, "{\"code\":404,\"msg\":\"not found\",\"message\":\"not found\"}", head);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, "{\"code\":500,\"msg\":\"server error\",\"message\":\"server error\"}", false);
        } finally {
            ex.close();
        }
    }

    private static boolean fails(String path) {
        synchronized (failures) {
            Integer left = failures.get(path);
            if (left == null || left <= 0) {
                return false;
            }
            failures.put(path, left - 1);
            return true;
        }
    }

    private static void record(String path, Map<String, String> params) {
        synchronized (received) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
        }
    }

    private static void sendJson(HttpExchange ex, int status, String json, boolean head) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            parseForm(q, params);
        }
        return params;
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The folder holding server.p12 and data.json: -Dstubserver.dir, else the trust store's folder, else stubs/server. */
    private static File folder() {
        String dir = System.getProperty("stubserver.dir");
        if (dir != null && new File(dir, "data.json").isFile()) {
            return new File(dir);
        }
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust != null) {
            File parent = new File(trust).getAbsoluteFile().getParentFile();
            if (parent != null && new File(parent, "data.json").isFile()) {
                return parent;
            }
        }
        return new File("stubs/server");
    }

    private static SSLContext sslContext(File p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // Under Robolectric, Conscrypt stands first among the security providers (from test set-up
        // on), and the JDK's own TLS engine then fails its handshakes; so the server uses Conscrypt
        // whenever it is at hand (installed, or on the class path), else the JDK's SunJSSE.
        Provider provider = Security.getProvider("Conscrypt");
        if (provider == null) {
            try {
                provider = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            } catch (Throwable e) {
                provider = Security.getProvider("SunJSSE");
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", provider);
        ctx.init(kmf.getKeyManagers(), null, null);
        ctx.createSSLEngine();
        return ctx;
    }
}
