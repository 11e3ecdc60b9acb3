// Stand-in for the app's backend API server (the real one can't be had): HTTP plumbing on the
// JDK's HttpServer, routing on the `s` query parameter, JSON answers with Gson, and the plain
// methods tests call (SMS codes, the driver side, an operator's top-up, read access).
package com.garrador.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public interface Handler {
        Map<String, Object> handle(Req r);
    }

    // One request: form, query and multipart fields in params, multipart files in files.
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public String base;   // http://host:port, for absolute URLs

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        // The account a request names: `account` or `phone`.
        public String account() {
            return has("account") ? p("account") : p("phone");
        }
    }

    public static class Part {
        public String filename, type;
        public byte[] bytes;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.getInteger("garrador.port", 8080));
        System.out.println("API server stand-in running at http://127.0.0.1:" + server.port() + "/index.php?s=/App/");
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        AccountApi.register(s.routes, s.store);
        OrderApi.register(s.routes, s.store);
        MoneyApi.register(s.routes, s.store);
        PersonApi.register(s.routes, s.store);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- plain methods for tests and manual runs ----
    public synchronized String lastSmsCode(String phone) {
        return store.lastSms.get(phone);
    }

    public synchronized void advanceOrder(String orderId) {
        Store.Order o = store.orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        store.advance(o);
    }

    public synchronized void topUp(String phone, double amount) {
        Store.User u = store.user(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        u.balance = Store.round2(u.balance + amount);
        store.txn(u, "余额充值", "1", "topup", amount);
        System.out.println("[operator] top-up " + phone + " +" + Store.money(amount));
    }

    // An operator enters a new app version.
    public synchronized void addVersion(String appId, String versionId, String upgradePoint, String apkUrl) {
        Store.Version v = new Store.Version();
        v.app_id = appId;
        v.version_id = versionId;
        v.upgrade_point = upgradePoint;
        v.is_upload = "0";
        v.apk_url = apkUrl;
        store.data.versions.add(v);
    }

    // Registers an account as REGISTERPATH does (plain password, inviter's code or "").
    public synchronized Store.User register(String phone, String password, String inviterCode) {
        return store.register(phone, Store.md5(password), inviterCode);
    }

    // Issues a token seed as LOGINNEWGET does and returns the token the app would then store.
    public synchronized String tokenFor(String phone) {
        Store.User u = store.user(phone);
        store.newSeed(u);
        return Store.tokenOf(u);
    }

    public synchronized Store.User findUser(String phone) {
        return store.user(phone);
    }

    public synchronized Store.Order findOrder(String id) {
        return store.orders.get(id);
    }

    public synchronized List<Store.Order> ordersOf(String phone) {
        return store.ordersOf(phone);
    }

    public synchronized List<Store.Txn> transactionsOf(String phone) {
        return store.txnsOf(store.user(phone));
    }

    public synchronized List<Store.Msg> messagesOf(String phone) {
        return store.msgsOf(store.user(phone));
    }

    public synchronized List<Store.Withdrawal> withdrawals() {
        return new ArrayList<>(store.withdrawals);
    }

    public synchronized List<Store.Feedback> feedbacks() {
        return new ArrayList<>(store.feedbacks);
    }

    // ---- JSON helpers for the handlers ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> reply(String code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    // A link the data file gives relative to this server made absolute.
    static String absolute(Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                parseForm(new String(body, "UTF-8"), r.params);
            }
            String s = r.params.remove("s");
            Handler h = s == null ? null : routes.get(s);
            if (!path.equals("/index.php") || h == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply("404", "接口不存在", list())).getBytes("UTF-8"));
                return;
            }
            String json;
            synchronized (this) {
                json = GSON.toJson(h.handle(r));
            }
            System.out.println("[api] " + s + " " + r.params.keySet() + (r.files.isEmpty() ? "" : " files " + r.files.keySet()) + " -> " + json);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "image/png";
        if (path.startsWith("/img/")) {
            InputStream in = ApiServer.class.getResourceAsStream(path);
            if (in != null) bytes = readAll(in);
        } else {
            Store.Upload u;
            synchronized (this) {
                u = store.uploads.get(path.substring("/upload/".length()));
            }
            if (u != null) {
                bytes = u.bytes;
                type = u.type;
            }
        }
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        else send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // multipart/form-data: parts separated by "--boundary", headers, a blank line, the content.
    private static void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] sep = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;   // CRLF after the boundary
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            String head = new String(body, start, headEnd - start, "UTF-8");
            int contentEnd = next - 2;   // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.bytes = content;
                p.type = "image/png";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                }
                r.files.put(name, p);
            } else if (name != null) {
                r.params.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
