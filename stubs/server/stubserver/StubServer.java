// Part of the server stand-in for the app's backend: HTTP plumbing, the response envelope and dispatch.
//
// Runs on 127.0.0.1. The app keeps its URLs (http://app.sample.example/...); a run or a test sets the JVM proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests arrive in proxy form and are dispatched on the
// path alone. Every /api/ endpoint answers HTTP 200 with {"code":200,"success":...} or {"code":400,"error":{"msg":...}}
// (or once with a plain text a test gave through answerOnceWith, as a failing backend may);
// an endpoint that needs a login and gets an unknown, expired or superseded token answers
// {"code":401,"error":{"data":"logout","msg":{"message":"登陆已过期，请重新登陆"}}}. All state is in memory, behind
// one lock (this object); the Java methods of the areas (accounts(), wallet(), orders(), content(), sockets()) take
// the same lock, so tests may seed and inspect state while the app runs.
//
// Start on its own: java -cp <test classes>:<fastjson jar> stubserver.StubServer [port]  (default 8080; 0 = free).
// Demo accounts seeded by main (not by start): driver 13800000000 / abc123 (authorised fast-car driver, balance
// 100.00, two bank cards) and passenger 13900000000 / abc123 (puts in orders through /api/publishfast).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** The host the app's URLs name; links the stand-in hands out (uploaded files, pages) use it too. */
    public static final String BASE = "http://app.sample.example";

    interface Endpoint {
        JSONObject handle(Req r) throws Exception;
    }

    /** One request: the path, the form/query/multipart fields, uploaded files and the logged-in account. */
    public static class Req {
        public String method, path, token = "";
        public final Map<String, String> f = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public Accounts.Account acc;

        public String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        public int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> open = new HashMap<>(), authed = new HashMap<>();
    private final Map<String, String> plain = new HashMap<>();
    private final Accounts accounts;
    private final Wallet wallet;
    private final Orders orders;
    private final Content content;
    private final SocketIo sockets;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        accounts = new Accounts(this);
        wallet = new Wallet(this);
        orders = new Orders(this);
        content = new Content(this);
        sockets = new SocketIo(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        sockets.closeAll();
        http.stop(0);
        pool.shutdownNow();
    }

    public Accounts accounts() { return accounts; }
    public Wallet wallet() { return wallet; }
    public Orders orders() { return orders; }
    public Content content() { return content; }
    public SocketIo sockets() { return sockets; }

    /** The next request to that path is answered (HTTP 200) with this text instead of its JSON. */
    public synchronized void answerOnceWith(String path, String text) {
        plain.put(path, text);
    }

    /** Registers an endpoint; with needsLogin the request's account is looked up first. */
    void api(String path, boolean needsLogin, Endpoint e) {
        (needsLogin ? authed : open).put(path, e);
    }

    // ---- envelope ----

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object success) {
        return o("code", 200, "success", success);
    }

    /** An error; msg is a text or one of the numbers the app maps (HttpBean). */
    static JSONObject err(Object msg) {
        return o("code", 400, "error", o("msg", msg));
    }

    static JSONObject logout() {
        return o("code", 401, "error", o("data", "logout", "msg", o("message", "登陆已过期，请重新登陆")));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.startsWith("/socket.io/")) {
                sockets.handle(ex, r);
                return;
            }
            if ("GET".equals(r.method) && r.path.startsWith("/files/")) {
                byte[] b = content.file(r.path.substring(7));
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : Content.type(r.path), b == null ? new byte[0] : b);
                return;
            }
            if ("POST".equals(r.method) && "/".equals(r.path)) {
                JSONObject res = content.qiniuUpload(r);   // the Qiniu upload host, reached through the same proxy
                send(ex, res.containsKey("error") ? 401 : 200, "application/json", res.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject res;
            Endpoint e;
            synchronized (this) {
                String text = plain.remove(r.path);
                if (text != null) {
                    send(ex, 200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if ((e = open.get(r.path)) != null) {
                    res = e.handle(r);
                } else if ((e = authed.get(r.path)) != null) {
                    r.acc = accounts.byToken(r.token);
                    res = r.acc == null ? logout() : e.handle(r);
                } else {
                    send(ex, 404, "application/json", o("code", 404, "error", o("msg", "not found")).toJSONString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception err) {
            err.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.flush();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        form(ex.getRequestURI().getRawQuery(), r.f);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.f);
        } else if (body.length > 0) {
            r.files.put("body", body);
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: a part with a filename goes to files, the others to the fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;   // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, data);
                    r.f.put(name + ".filename", file);
                } else {
                    r.f.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.seedDemo();
        System.out.println("server stand-in on 127.0.0.1:" + s.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    /** The demo accounts named in the top comment, at the demo position (Lhasa, inside the default service area). */
    public void seedDemo() {
        accounts.add("13800000000", "abc123", "演示司机", 1);
        accounts.add("13900000000", "abc123", "演示乘客", 0);
        wallet.setBalance("13800000000", 100);
        wallet.addCard("13800000000", "6222020200112233445");
        wallet.addCard("13800000000", "6228480010123456789");
    }
}
