/*
 * The stub backend: a small working replacement of the app's backend (in stubs/server), written from
 * the app's requests. HTTPS on the loopback address with the JDK's com.sun.net.httpserver; the JSON API under /v2,
 * Qiniu-style uploads (POST /upload, GET /files/<key>) and the H5 pages the app opens.
 * State is in memory, seeded from data.json (system property stub.data, default stubs/server/data.json).
 * The keystore comes from system property test.tls.keystore (PKCS12, password changeit).
 */
package com.zenrelin.huijia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** A business error: HTTP 200 with a non-zero code and a message the app shows. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JSONObject handle(Call c);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;
        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One API request: method, path ids, parameters (query and JSON body merged) and the caller. */
    static class Call {
        final String method, path;
        final List<String> ids = new ArrayList<>();
        final JSONObject p;
        final State s;
        final HttpExchange ex;

        Call(String method, String path, JSONObject params, State state, HttpExchange ex) {
            this.method = method;
            this.path = path;
            this.p = params;
            this.s = state;
            this.ex = ex;
        }

        String id() {
            return ids.get(0);
        }

        String str(String key) {
            String v = p.getString(key);
            return v == null ? "" : v.trim();
        }

        /** Null when the field was not sent (partial updates). */
        String opt(String key) {
            return p.getString(key);
        }

        int num(String key, int def) {
            try {
                return str(key).isEmpty() ? def : Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The caller; a request without credentials gets 1001, stale or unknown credentials 1100. */
        State.User user() {
            State.User u = optUser();
            if (u == null) {
                throw new ApiError(1001, "请先登录");
            }
            return u;
        }

        /** The caller, or null for a guest (no Authorization header). */
        State.User optUser() {
            String auth = header("Authorization");
            if (!auth.startsWith("Basic ")) {
                return null;
            }
            String decoded;
            try {
                String b64 = auth.substring(6).trim().replace('+', '-').replace('/', '_');
                decoded = new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new ApiError(1100, "登录信息已失效，请重新登录");
            }
            int colon = decoded.indexOf(':');
            State.User u = colon < 0 ? null : s.users.get(decoded.substring(0, colon));
            String token = colon < 0 ? "" : decoded.substring(colon + 1);
            if (u != null && token.equals(u.token)) {
                return u;
            }
            if (u != null && u.oldTokens.contains(token)) {
                throw new ApiError(1100, "您的账号已在其他设备登录，请重新登录");
            }
            throw new ApiError(1100, "登录信息已失效，请重新登录");
        }
    }

    // ---- singleton and lifecycle ----

    private static StubServer instance;

    /** The shared server of this JVM, started on first use. */
    public static synchronized StubServer get() {
        if (instance == null) {
            instance = start();
        }
        return instance;
    }

    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final String base;
    private volatile State state;

    private StubServer(int port) throws Exception {
        String keystore = System.getProperty("test.tls.keystore");
        if (keystore == null) {
            throw new IllegalStateException("system property test.tls.keystore is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        base = "https://localhost:" + server.getAddress().getPort();
        reset();
        AccountApi.register(this);
        ContentApi.register(this);
        server.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Throws away every change and reloads the seed data; the new state goes live once it is complete. */
    public void reset() {
        lastHeaders.clear();
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        State fresh;
        try {
            fresh = new State(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), base);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + path + ": " + e, e);
        }
        JSONObject seedFiles = fresh.data.getJSONObject("seed_files");
        if (seedFiles != null) {
            for (String key : seedFiles.keySet()) {
                store(fresh, key, solidPng(64, 64, seedFiles.getString(key)), "image/png");
            }
        }
        state = fresh;
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern.replace("{}", "([^/]+)")), handler));
    }

    // ---- read access for tests ----

    /** The live state; read it while no request is running, or hold its lock. */
    public State state() {
        return state;
    }

    /** The last SMS code sent to a mobile, or null. */
    public String lastSmsCode(String mobile) {
        State state = this.state;
        synchronized (state) {
            JSONObject sms = state.smsCodes.get(mobile);
            return sms == null ? null : sms.getString("code");
        }
    }

    public State.User user(String mobile) {
        State state = this.state;
        synchronized (state) {
            return state.userByMobile(mobile);
        }
    }

    /** Live feeds, newest first. */
    public List<State.Feed> feeds() {
        State state = this.state;
        synchronized (state) {
            return state.liveFeeds();
        }
    }

    public List<State.Order> orders(String mobile) {
        State state = this.state;
        synchronized (state) {
            State.User u = state.userByMobile(mobile);
            return u == null ? new ArrayList<State.Order>() : state.ordersOf(u.id());
        }
    }

    public List<State.Message> messages(String mobile) {
        State state = this.state;
        synchronized (state) {
            State.User u = state.userByMobile(mobile);
            return u == null ? new ArrayList<State.Message>() : state.messagesOf(u.id());
        }
    }

    public State.Upload file(String key) {
        State state = this.state;
        synchronized (state) {
            return state.files.get(key);
        }
    }

    public List<JSONObject> logs() {
        State state = this.state;
        synchronized (state) {
            return new ArrayList<>(state.logs);
        }
    }

    public List<JSONObject> devices() {
        State state = this.state;
        synchronized (state) {
            return new ArrayList<>(state.devices.values());
        }
    }

    /** What a login on another device does: the user's current credentials become superseded (1100). */
    public String signInElsewhere(String mobile) {
        State state = this.state;
        synchronized (state) {
            return state.login(state.userByMobile(mobile));
        }
    }

    /** What the payment provider's notification would do: marks an unpaid order paid. */
    public void markOrderPaid(String orderId) {
        State state = this.state;
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            if (o != null && "1".equals(o.status())) {
                o.status = "3";
            }
        }
    }

    /** A header of the last API request to a path, "" when there was none. */
    public String lastHeader(String path, String name) {
        com.sun.net.httpserver.Headers h = lastHeaders.get(path);
        String v = h == null ? null : h.getFirst(name);
        return v == null ? "" : v;
    }

    private final java.util.Map<String, com.sun.net.httpserver.Headers> lastHeaders = new java.util.concurrent.ConcurrentHashMap<>();

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            // ThumbUserListGetBusinessEntity's path ends in a space
            String path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").trim();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/v2/")) {
                lastHeaders.put(path, ex.getRequestHeaders());
                api(ex, method, path, body);
            } else if (path.equals("/upload") && method.equals("POST")) {
                upload(ex, body);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                State.Upload f;
                State state = this.state;
                synchronized (state) {
                    f = state.files.get(path.substring("/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.contentType, f.bytes);
                }
            } else if (path.endsWith(".html") && method.equals("GET")) {
                String html;
                State state = this.state;
                synchronized (state) {
                    html = Pages.render(state, path, query(ex.getRequestURI().getRawQuery()));
                }
                if (html == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        JSONObject params = query(ex.getRequestURI().getRawQuery());
        if (body.length > 0) {
            Object json;
            try {
                json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                sendJson(ex, 400, new JSONObject(true).fluentPut("code", 400).fluentPut("message", "body is not JSON"));
                return;
            }
            if (json instanceof JSONObject) {
                params.putAll((JSONObject) json);
            }
        }
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!r.method.equals(method) || !m.matches()) {
                continue;
            }
            JSONObject answer;
            State current = state;
            synchronized (current) {
                Call call = new Call(method, path, params, current, ex);
                for (int i = 1; i <= m.groupCount(); i++) {
                    call.ids.add(m.group(i));
                }
                try {
                    answer = r.handler.handle(call);
                } catch (ApiError e) {
                    answer = new JSONObject(true).fluentPut("code", e.code).fluentPut("message", e.getMessage());
                }
            }
            System.out.println("STUB " + method + " " + path + " -> " + answer.getIntValue("code"));
            String text = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println("STUB " + method + " " + path + " -> 404");
        send(ex, 404, "application/json; charset=utf-8",
                "{\"code\":404,\"message\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject ok(Object data) {
        JSONObject j = new JSONObject(true).fluentPut("code", 0).fluentPut("message", "ok");
        if (data != null) {
            j.put("data", data);
        }
        return j;
    }

    static JSONObject query(String rawQuery) {
        JSONObject params = new JSONObject(true);
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    // ---- uploads (the Qiniu upload host) ----

    /** multipart/form-data with fields token, key (optional) and file; answers {"hash","key"} like Qiniu. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) {
            sendJson(ex, 400, new JSONObject().fluentPut("error", "multipart body expected"));
            return;
        }
        String token = null, key = null, fileType = "application/octet-stream";
        byte[] file = null;
        byte[] boundary = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2); // minus CRLF
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            String name = nm.find() ? nm.group(1) : "";
            if (name.equals("file")) {
                file = content;
                Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                if (tm.find()) {
                    fileType = tm.group(1).trim();
                }
            } else if (name.equals("token")) {
                token = new String(content, StandardCharsets.UTF_8);
            } else if (name.equals("key")) {
                key = new String(content, StandardCharsets.UTF_8);
            }
            pos = next;
        }
        JSONObject answer;
        State state = this.state;
        synchronized (state) {
            JSONObject grant = token == null ? null : state.uploadTokens.get(token);
            // Upload tokens are checked only by looking them up among those the state has issued
            // and comparing the stored deadline. A real Qiniu upload token is a signed put policy,
            // and the service verifies its signature and policy.
            if (grant == null || grant.getLongValue("deadline") < State.millis()) {
                sendJson(ex, 401, new JSONObject().fluentPut("error", "bad token"));
                return;
            }
            if (file == null) {
                sendJson(ex, 400, new JSONObject().fluentPut("error", "file is empty"));
                return;
            }
            State.Upload u = store(state, key, file, fileType);
            answer = new JSONObject(true).fluentPut("hash", u.hash).fluentPut("key", u.key);
        }
        System.out.println("STUB upload " + answer.getString("key") + " (" + file.length + " bytes)");
        sendJson(ex, 200, answer);
    }

    /** Keeps a file in the given state (the caller holds its lock, or the state is not live yet). */
    private static State.Upload store(State state, String key, byte[] bytes, String type) {
        State.Upload u = new State.Upload();
        // The hash returned to the client is the lower-case hex SHA-1 of the bytes, unlike Qiniu,
        // whose hash is its URL-safe Base64 etag.
        u.hash = sha1Hex(bytes);
        u.key = key == null || key.isEmpty() ? u.hash : key;
        u.bytes = bytes;
        u.contentType = type;
        state.files.put(u.key, u);
        return u;
    }

    /** Lower-case hex SHA-1. */
    static String sha1Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A placeholder picture: one plain colour ("#rrggbb"), as a PNG. */
    static byte[] solidPng(int width, int height, String color) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** Standalone: java -Dtest.tls.keystore=server.p12 -cp fastjson.jar:. com.zenrelin.huijia.stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
