/*
 * STAND-IN for the app's servers (every https://*.example host that the code names). Not the real
 * service: a JDK com.sun.net.httpserver server on 127.0.0.1 that answers each path from the data
 * file stubs/data/<host>/<path>(.json) (<path>?<query>.json for a URL with a query), in the
 * envelope that HttpBaseUtilNew.parseResponse reads
 * (status, msg, data, sec_level). Files that are not .json are sent as they are (downloads).
 * Like the real server it reads a request's "data" field as encoded by its sec_level (1 and 2,
 * com.bravirel.android.crypt.Security) and encodes an answer's data when the answer asks for
 * sec_level 1 or 2.
 * Tests and the start command run it in-process; start() points the app at it through the
 * debug-mode URL map com.bravirel.android.lib.BuildConfig.mockUrlMap and the debug switch.
 * "${stub}" in a .json data file stands for the server's own base URL (for links it hands out).
 * A URL with a query answers from <path>?<query>.json when that file exists (the app maps such
 * URLs exactly); a host's root URL, an API gateway that names the API in its "method" field,
 * answers from <host>/<method>.json. Like the open API it checks each such call's signature
 * (SHA1withRSA over its sorted system fields, with the public half of the merchant key that the
 * app ships in assets/rsa.cer) and refuses a call whose signature is wrong or missing.
 */
package stubs;

import com.bravirel.android.crypt.Security;
import com.bravirel.android.lib.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    /** The debug switch that BaseCommonUtil.isDebugMode reads. */
    public static final String DEBUG_PROPERTY = "bravirel.debug";

    /** Public half (X.509, base64) of the crawler merchant's key, src/main/assets/rsa.cer. */
    private static final String OPEN_API_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1iN0va6YxPZO8xxhk7b35acaHmJiv+e2oXxGB3vZFvn/sBT2d0NTUAg9WBZbCJgcwzaGtHgjXtTqCuKvRgIwi0E/a44YhHQCV3FexQ/gOxOT7ADcgFfisC8wnaxWP440YJV3SWXdzBRM7TZudweAdcHmJ9tMvA6ykU1CeRbn1jX3Ptsq7LN2Xm+OrC2/9frcwMW2t3jvOTSPyFbpxy15mV11wzivQmXYOZSxjP9QTE+q/9mVg3yu1G6b3Hdthjr28w/ozvepZcE7HOv02x5Qhnjg6LBxxk36b6cE/A2ybBum7mFIIqW3+FIWrxn17zSodBcr42M0YcuHqnqSZzMVBQIDAQAB";

    /** One request as the server saw it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;

        Call(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    /** Computes an answer from the request; null falls back to the data file. */
    public interface Answer {
        String answer(Call call);
    }

    private static HttpServer server;
    private static String base;
    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final Map<String, Answer> answers = Collections.synchronizedMap(new HashMap<String, Answer>());
    private static final AtomicInteger open = new AtomicInteger();

    private StubServer() {
    }

    /** Starts the server once (free port) and maps every data file's URL onto it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(DEBUG_PROPERTY, "true");
        for (String path : dataPaths()) {
            String local = base + "/" + path;
            BuildConfig.mockUrlMap.put("https://" + path, local);
            BuildConfig.mockUrlMap.put("http://" + path, local);
            String host = path.substring(0, path.indexOf('/') + 1);
            BuildConfig.mockUrlMap.put("https://" + host, base + "/" + host);
            BuildConfig.mockUrlMap.put("http://" + host, base + "/" + host);
        }
        AccountServer.install();
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    /** The local URL that stands for an app URL: https://host/path becomes base/host/path. */
    public static String url(String appUrl) {
        return base + "/" + appUrl.replaceFirst("^https?://", "");
    }

    /** Routes one path (host/path, no scheme) to code instead of its data file. */
    public static void answer(String hostAndPath, Answer answer) {
        answers.put(hostAndPath, answer);
        String local = base + "/" + hostAndPath;
        BuildConfig.mockUrlMap.put("https://" + hostAndPath, local);
        BuildConfig.mockUrlMap.put("http://" + hostAndPath, local);
    }

    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    /** The requests made to one host/path. */
    public static List<Call> calls(String hostAndPath) {
        List<Call> out = new ArrayList<Call>();
        for (Call call : calls()) {
            if (call.path.equals(hostAndPath)) {
                out.add(call);
            }
        }
        return out;
    }

    /** How many requests have come and are not yet answered. */
    public static int open() {
        return open.get();
    }

    public static void reset() {
        calls.clear();
        answers.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            open.decrementAndGet();
        }
    }

    private static void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String level = params.get("sec_level");
        if (params.containsKey("data") && ("1".equals(level) || "2".equals(level))) {
            params.put("data", Security.decode(params.get("data"), "1".equals(level)));
        }
        Call call = new Call(exchange.getRequestMethod(), path, params,
                new HashMap<String, List<String>>(exchange.getRequestHeaders()));
        calls.add(call);

        byte[] out = null;
        String contentType = "application/json; charset=utf-8";
        String query = exchange.getRequestURI().getRawQuery();
        Answer answer = answers.get(path);
        if (path.endsWith("/") && params.containsKey("method") && !signed(params)) {
            out = "{\"status\": 40002, \"msg\": \"签名错误\"}".getBytes(StandardCharsets.UTF_8);
        } else if (answer != null) {
            String s = answer.answer(call);
            out = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            byte[] raw = read("stubdata/" + path);
            if (raw != null && !path.endsWith("/")) {
                out = raw;
                contentType = path.endsWith(".json") ? contentType : "application/octet-stream";
            } else {
                if (query != null) {
                    out = read("stubdata/" + path + "?" + query + ".json");
                }
                if (out == null && path.endsWith("/") && params.containsKey("method")) {
                    out = read("stubdata/" + path + params.get("method") + ".json");
                }
                if (out == null) {
                    out = read("stubdata/" + path + ".json");
                }
            }
            if (out != null && contentType.startsWith("application/json")) {
                out = new String(out, StandardCharsets.UTF_8).replace("${stub}", base).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (contentType.startsWith("application/json")) {
            out = encodeData(out);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The open-API gateway's check of a call's sign: all fields but sign and biz_data, sorted, key=value joined by '&'. */
    private static boolean signed(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<String, String>(params).entrySet()) {
            if (!field.getKey().equals("sign") && !field.getKey().equals("biz_data")) {
                content.append(content.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(OPEN_API_PUBLIC_KEY))));
            check.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return params.containsKey("sign") && check.verify(Base64.getDecoder().decode(params.get("sign")));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Encodes the envelope's data (any JSON value) as text for sec_level 1 and 2. */
    private static byte[] encodeData(byte[] envelope) {
        try {
            JSONObject json = new JSONObject(new String(envelope, StandardCharsets.UTF_8));
            int level = json.optInt("sec_level");
            Object data = json.opt("data");
            if ((level == 1 || level == 2) && data != null && !(data instanceof String)) {
                json.put("data", Security.encode(data.toString(), level == 1));
                return json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            // not an envelope: sent as it is
        }
        return envelope;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(String resource) throws IOException {
        URL url = StubServer.class.getClassLoader().getResource(resource);
        if (url == null || ("file".equals(url.getProtocol()) && new File(url.getPath()).isDirectory())) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** host/path of every data file, without the .json ending. */
    private static List<String> dataPaths() {
        List<String> out = new ArrayList<String>();
        URL root = StubServer.class.getClassLoader().getResource("stubdata");
        if (root != null && "file".equals(root.getProtocol())) {
            walk(new File(root.getPath()), "", out);
        }
        return out;
    }

    private static void walk(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, prefix + f.getName() + "/", out);
            } else {
                String name = prefix + f.getName();
                out.add(name.endsWith(".json") ? name.substring(0, name.length() - 5) : name);
            }
        }
    }
}
