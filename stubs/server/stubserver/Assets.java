// Stand-in for the app's content server: the files it serves besides JSON, namely solid-colour
// placeholder PNGs (/img/<name>.png) and a tiny APK-like ZIP (/apk/<name>.apk), built in code.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Assets {

    private static final Pattern SIZE = Pattern.compile(".*_(\\d+)x(\\d+)$");
    private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    private Assets() {
    }

    /**
     * A solid PNG whose colour comes from the name. Size: query w/h, else a name ending in
     * _WxH (e.g. cover-1_300x400), else 96x96; each side 1..2000.
     */
    static byte[] png(String name, Map<String, String> query) {
        int w = 96;
        int h = 96;
        Matcher m = SIZE.matcher(name);
        if (m.matches()) {
            w = parse(m.group(1), w);
            h = parse(m.group(2), h);
        }
        w = clamp(parse(query.get("w"), w));
        h = clamp(parse(query.get("h"), h));
        String key = name + "@" + w + "x" + h;
        byte[] cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        int hash = name.hashCode();
        // Mid-bright colours, so white or black text stays readable on top.
        int r = 64 + ((hash >>> 16) & 0x7F);
        int g = 64 + ((hash >>> 8) & 0x7F);
        int b = 64 + (hash & 0x7F);
        byte[] bytes = encodePng(w, h, r, g, b);
        cache.put(key, bytes);
        return bytes;
    }

    /** A small valid ZIP (PK\003\004...) standing in for an APK download. */
    static byte[] apk(String name) {
        return cache.computeIfAbsent("apk:" + name, k -> {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("<!-- placeholder package for " + name + " -->\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.putNextEntry(new ZipEntry("assets/readme.txt"));
                    zip.write(("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return bos.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Sends bytes honouring HEAD and a simple single "Range: bytes=a-b" request. */
    static void sendFile(HttpExchange ex, byte[] bytes, String type, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
        int start = 0;
        int end = bytes.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] parts = range.substring(6).trim().split("-", -1);
            try {
                if (parts[0].isEmpty()) {
                    start = Math.max(0, bytes.length - Integer.parseInt(parts[1]));
                } else {
                    start = Integer.parseInt(parts[0]);
                    if (parts.length > 1 && !parts[1].isEmpty()) {
                        end = Math.min(end, Integer.parseInt(parts[1]));
                    }
                }
                if (start > end || start >= bytes.length) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            } catch (NumberFormatException e) {
                start = 0;
                end = bytes.length - 1;
            }
        }
        int length = end - start + 1;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, start, length);
        }
    }

    private static byte[] encodePng(int w, int h, int r, int g, int b) {
        try {
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[i++] = (byte) r;
                    raw[i++] = (byte) g;
                    raw[i++] = (byte) b;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int clamp(int v) {
        return Math.max(1, Math.min(2000, v));
    }
}
