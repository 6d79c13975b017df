// Stand-in for the app's API server (not available): a small working server on the JDK's
// HttpServer. It reads each request the way com.quanonor.mjg.http.OkGoHelper writes it (form field
// "data" = Base64 of DES/ECB/PKCS5Padding over the signed, URL-encoded "k=v&..." string, in a
// plain or a multipart form whose files go with it), refuses a bad sign, and hands the values to
// Api, which answers from stubs/server/data.json and keeps what requests change in memory. It also
// serves the images (/img/<name>.png, solid PNGs), uploaded files (/up/<id>), downloads
// (/apk/<name>, with Range) and H5 pages (/h5/...) that the data points at.
// Run: java stubserver.StubServer (port: -Dstub.port or STUB_PORT, default 8700; data: -Dstub.data).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    // Mirrors Constants.APP_CONFIG_DES_KEY (DES uses its first 8 bytes) and SignUtils' salt.
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private final HttpServer server;
    private final Api api;

    private StubServer(int port) throws IOException {
        api = new Api(Api.loadData());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh data on port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        String p = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        StubServer s = start(p == null || p.isEmpty() ? 8700 : Integer.parseInt(p.trim()));
        System.out.println("Stand-in API server on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
            if (path.startsWith("/img/")) {
                String name = path.substring(5).replace(".png", "");
                int[] wh = {96, 96};
                Matcher m = Pattern.compile("_(\\d+)x(\\d+)$").matcher(name);
                if (m.find()) wh = new int[]{Math.min(1000, Integer.parseInt(m.group(1))), Math.min(1000, Integer.parseInt(m.group(2)))};
                send(ex, 200, "image/png", png(wh[0], wh[1], 0x404040 | (name.hashCode() & 0xbfbfbf)), null);
            } else if (path.startsWith("/apk/")) {
                apk(ex, path.substring(5));
            } else if (path.startsWith("/up/") && api.uploads.containsKey(path.substring(4))) {
                send(ex, 200, "application/octet-stream", api.uploads.get(path.substring(4)), null);
            } else if (path.startsWith("/h5/")) {
                String q = ex.getRequestURI().getQuery();
                send(ex, 200, "text/html; charset=utf-8", api.page(path.substring(4), q == null ? "" : q).getBytes(StandardCharsets.UTF_8), null);
            } else {
                byte[] body = readAll(ex.getRequestBody());
                String form = new String(body, StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                List<byte[]> files = new ArrayList<>();
                if (type != null && type.startsWith("multipart/")) form = multipart(body, type.substring(type.indexOf("boundary=") + 9), files);
                if (ex.getRequestURI().getRawQuery() != null) form = ex.getRequestURI().getRawQuery() + "&" + form;
                String json = api.json(answer(form, files), host);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** A multipart/form-data body: its text fields as a URL-encoded form; its files' bytes go to files. */
    static String multipart(byte[] body, String boundary, List<byte[]> files) throws Exception {
        StringBuilder form = new StringBuilder();
        // ISO-8859-1 keeps each byte as one char
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.length() < head + 6) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (part.substring(0, head).contains("filename=")) files.add(value);
            else if (name.find()) form.append(form.length() == 0 ? "" : "&").append(name.group(1)).append('=')
                    .append(URLEncoder.encode(new String(value, StandardCharsets.UTF_8), "UTF-8"));
        }
        return form.toString();
    }

    /** Decodes the form's "data", checks the sign, URL-decodes the values and asks Api. */
    JsonObject answer(String form, List<byte[]> files) throws Exception {
        String data = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("data=")) data = URLDecoder.decode(pair.substring(5), "UTF-8");
        }
        if (data == null || data.isEmpty()) return Api.fail("err", "missing data");
        String plain;
        try {
            plain = des(data);
        } catch (Exception e) {
            return Api.fail("err", "undecodable data");
        }
        TreeMap<String, String> raw = new TreeMap<>();
        for (String pair : plain.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) raw.put(pair.substring(0, i), pair.substring(i + 1));
        }
        String sign = raw.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (String k : raw.keySet()) signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(raw.get(k));
        if (sign == null || !sign.equalsIgnoreCase(md5(signed + SIGN_SALT))) return Api.fail("sign_err", "bad sign");
        TreeMap<String, String> params = new TreeMap<>();
        for (String k : raw.keySet()) params.put(k, URLDecoder.decode(raw.get(k), "UTF-8"));
        return api.handle(params, files);
    }

    static String des(String base64) throws Exception {
        String b = base64.trim().replace(' ', '+');
        while (b.length() % 4 != 0) b += "=";
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(c.doFinal(Base64.getDecoder().decode(b)), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bytes fixed by the name, with Content-Length and "Range: bytes=N-": just over 1 MB for a game
     * (the app takes 1 MB or less for a failed download), 15 MB
     * for an app update (the app offers no update package under 14 MB).
     */
    private void apk(HttpExchange ex, String name) throws IOException {
        byte[] all = new byte[name.startsWith("update") ? 15 << 20 : (1 << 20) + 4096 + (name.hashCode() & 0xfff)];
        new Random(name.hashCode()).nextBytes(all);
        all[0] = 'P';
        all[1] = 'K';
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-\\d*")) from = Math.min(all.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
        byte[] part = java.util.Arrays.copyOfRange(all, from, all.length);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + (name.endsWith(".apk") ? name : name + ".apk") + "\"");
        send(ex, range != null ? 206 : 200, "application/vnd.android.package-archive", part,
                range != null ? "bytes " + from + "-" + (all.length - 1) + "/" + all.length : null);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static File dataFile() {
        String p = System.getProperty("stub.data", System.getenv("STUB_DATA"));
        if (p != null && !p.isEmpty()) return new File(p);
        File f = new File("stubs/server/data.json");
        if (f.exists()) return f;
        try {
            // target/classes -> the project folder
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/data.json");
        } catch (Exception e) {
            return f;
        }
    }
}
