// Part of the server stand-in for the app's backend: the socket.io endpoint (/socket.io/), Engine.IO 3 long-polling
// as io.socket:socket.io-client:1.0.0 opens it.
//
// Handshake GET (no sid): "0{sid,upgrades:[],pingInterval,pingTimeout}" then "40" (connected to "/") when the query's
// userid and token are the account's current socket token, else "44\"unauthorized\"". GET with sid: held until a
// packet is queued or 8 s pass (then a noop "6"). POST with sid: the client's packets; ping "2" is answered
// with pong "3", close "1" and socket.io disconnect "41" end the session, events ("42[...]", the app's "check"
// heartbeat) are taken and dropped. Responses use the binary payload framing (0, length digits, 255, UTF-8 bytes);
// requests may use it or the text framing "<length>:<packet>". push sends the event "qzd" with a JSON object to
// every open session of an account: {"code":14} when the account logs in again elsewhere.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketIo {
    /** A GET is held at most HOLD ms: the client's default OkHttp read timeout is 10 s. */
    static final int PING_INTERVAL = 25000, PING_TIMEOUT = 60000, HOLD = 8000;

    static class Session {
        String sid;
        int userid;
        long seen = System.currentTimeMillis();
        boolean closed;
        final LinkedList<String> out = new LinkedList<>();
    }

    private final StubServer srv;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    SocketIo(StubServer srv) {
        this.srv = srv;
    }

    void handle(HttpExchange ex, StubServer.Req r) throws IOException {
        long now = System.currentTimeMillis();
        for (Session s : sessions.values()) if (now - s.seen > PING_INTERVAL + PING_TIMEOUT) close(s);
        String sid = r.f.get("sid");
        if (sid == null) {
            Session s = new Session();
            s.sid = Accounts.hex(10);
            int userid = -1;
            try {
                userid = Integer.parseInt(r.s("userid"));
            } catch (NumberFormatException ignored) {
            }
            Accounts.Account a = srv.accounts().bySocketToken(userid, r.f.get("token"));
            s.userid = a == null ? -1 : a.id;
            sessions.put(s.sid, s);
            List<String> first = new ArrayList<>();
            first.add("0{\"sid\":\"" + s.sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL + ",\"pingTimeout\":" + PING_TIMEOUT + "}");
            first.add(a == null ? "44\"unauthorized\"" : "40");
            StubServer.send(ex, 200, "application/octet-stream", encode(first));
            return;
        }
        Session s = sessions.get(sid);
        if (s == null) {
            StubServer.send(ex, 400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        s.seen = now;
        if ("POST".equals(r.method)) {
            byte[] body = r.files.get("body");
            for (String p : decode(body == null ? new byte[0] : body)) {
                if (p.startsWith("2")) queue(s, "3" + p.substring(1));
                else if (p.equals("1") || p.equals("41")) close(s);
                else if (p.equals("40")) queue(s, "40");
            }
            StubServer.send(ex, 200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> packets = new ArrayList<>();
        synchronized (s) {
            long until = now + HOLD;
            try {
                while (s.out.isEmpty() && !s.closed && System.currentTimeMillis() < until) s.wait(until - System.currentTimeMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            packets.addAll(s.out);
            s.out.clear();
            if (packets.isEmpty()) packets.add(s.closed ? "1" : "6");
        }
        StubServer.send(ex, 200, "application/octet-stream", encode(packets));
    }

    private static void queue(Session s, String packet) {
        synchronized (s) {
            s.out.add(packet);
            s.notifyAll();
        }
    }

    private void close(Session s) {
        sessions.remove(s.sid);
        synchronized (s) {
            s.closed = true;
            s.notifyAll();
        }
    }

    static byte[] encode(List<String> packets) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String p : packets) {
            byte[] b = p.getBytes(StandardCharsets.UTF_8);
            out.write(0);
            for (char c : String.valueOf(b.length).toCharArray()) out.write(c - '0');
            out.write(255);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    static List<String> decode(byte[] body) {
        List<String> out = new ArrayList<>();
        if (body.length > 0 && (body[0] == 0 || body[0] == 1)) {
            for (int i = 0; i < body.length; ) {
                int len = 0;
                for (i++; i < body.length && (body[i] & 0xff) != 255; i++) len = len * 10 + body[i];
                i++;
                out.add(new String(body, i, Math.min(len, body.length - i), StandardCharsets.UTF_8));
                i += len;
            }
        } else {
            String s = new String(body, StandardCharsets.UTF_8);
            for (int i = 0; i < s.length(); ) {
                int colon = s.indexOf(':', i);
                if (colon < 0) break;
                int len = Integer.parseInt(s.substring(i, colon));
                out.add(s.substring(colon + 1, colon + 1 + len));
                i = colon + 1 + len;
            }
        }
        return out;
    }

    void closeAll() {
        for (Session s : sessions.values()) close(s);
    }

    // ---- Java API for tests ----

    /** Sends the "qzd" event with a JSON object to every open connection of the account. */
    public void push(int userid, String json) {
        for (Session s : sessions.values()) if (s.userid == userid && !s.closed) queue(s, "42[\"qzd\"," + json + "]");
    }

    /** How many connections of the account are open. */
    public int connections(int userid) {
        int n = 0;
        for (Session s : sessions.values()) if (s.userid == userid && !s.closed) n++;
        return n;
    }
}
