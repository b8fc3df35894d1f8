// Part of the server stand-in for the app's backend: accounts, log-in tokens and SMS codes.
//
// A log-in issues a new token and socket token and supersedes the account's previous ones: the old token then gets
// the logout error, and the account's open socket.io connections (made with the old socket token) get {"code":14}.
// /api/sendmsg answers the code it remembers for the phone; /api/fastregister, /api/forgetpwd, /api/changephone (for
// the new phone) and /api/bindbankcard (for its form's phone) check it.
// Numbers the app maps (HttpBean): 210 wrong password, 212 phone already used, 213 wrong code, 215 no such user,
// 220 account locked. New registrations are not authorised drivers (isdriver 0) until setIsdriver says so.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Accounts {
    public static class Account {
        public int id;
        public String phone, password, name, head = "", email = "", device = "", token, sockettoken;
        public int isdriver, islock, sex = 1;
        public float level = 5f;
        public double balance;
    }

    static final SecureRandom RND = new SecureRandom();
    private final StubServer srv;
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<Integer, Account> byId = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextId = 1001;

    Accounts(StubServer srv) {
        this.srv = srv;
        srv.api("/api/login", false, r -> {
            Account a = byPhone.get(r.s("phone"));
            if (a == null) return StubServer.err(215);
            if (!a.password.equals(r.s("password"))) return StubServer.err(210);
            if (a.islock != 0) return StubServer.err(220);
            a.device = r.s("device");
            return StubServer.ok(StubServer.o("token", newLogin(a), "userid", a.id));
        });
        srv.api("/api/sendmsg", false, r -> {
            if (!r.s("phone").matches("1\\d{10}")) return StubServer.err("手机号格式错误");
            String code = String.valueOf(100000 + RND.nextInt(900000));
            codes.put(r.s("phone"), code);
            return StubServer.ok(StubServer.o("code", Integer.parseInt(code)));
        });
        srv.api("/api/verifyphone", false, r -> StubServer.ok(StubServer.o("msg", byPhone.containsKey(r.s("phone")) ? 212 : 215)));
        srv.api("/api/fastregister", false, r -> {
            if (!checkCode(r.s("phone"), r.s("code"))) return StubServer.err(213);
            if (byPhone.containsKey(r.s("phone"))) return StubServer.err(212);
            if (r.s("password").isEmpty()) return StubServer.err("密码不能为空");
            Account a = add(r.s("phone"), r.s("password"), "", 0);
            a.device = r.s("device");
            codes.remove(a.phone);
            return StubServer.ok(StubServer.o("userid", a.id));
        });
        srv.api("/api/forgetpwd", false, r -> {
            Account a = byPhone.get(r.s("phone"));
            if (a == null) return StubServer.err(215);
            if (!checkCode(a.phone, r.s("code"))) return StubServer.err(213);
            if (r.s("password").isEmpty()) return StubServer.err("密码不能为空");
            a.password = r.s("password");
            codes.remove(a.phone);
            return StubServer.ok(StubServer.o("msg", 214));
        });
        srv.api("/api/get-details", true, r -> StubServer.ok(details(r.acc)));
        srv.api("/api/changepwd", true, r -> {
            if (!r.acc.password.equals(r.s("oldpwd"))) return StubServer.err(210);
            if (r.s("newpwd").isEmpty()) return StubServer.err("密码不能为空");
            r.acc.password = r.s("newpwd");
            return StubServer.ok(StubServer.o("msg", 214));
        });
        srv.api("/api/changephone", true, r -> {
            String phone = r.s("newphone");
            if (phone.isEmpty() && r.i("type", 0) == 2) {   // account deletion
                srv.orders().forget(r.acc);
                byPhone.remove(r.acc.phone);
                byId.remove(r.acc.id);
                r.acc.token = r.acc.sockettoken = null;
                return StubServer.ok(StubServer.o("msg", "ok"));
            }
            if (!phone.matches("1\\d{10}")) return StubServer.err("手机号格式错误");
            if (byPhone.containsKey(phone)) return StubServer.err(212);
            if (!checkCode(phone, r.s("code"))) return StubServer.err(213);
            byPhone.remove(r.acc.phone);
            r.acc.phone = phone;
            byPhone.put(phone, r.acc);
            return StubServer.ok(StubServer.o("msg", 214));
        });
    }

    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private String newLogin(Account a) {
        a.token = hex(16);
        a.sockettoken = hex(8);
        srv.sockets().push(a.id, "{\"code\":14}");   // every open connection of the account predates this log-in
        return a.token;
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    /** The UserDetailBean of /api/get-details. */
    private JSONObject details(Account a) {
        Orders.Driver d = srv.orders().driver(a);
        return StubServer.o("userid", a.id, "id", a.id, "phone", a.phone, "name", a.name, "nick", a.name, "head", a.head,
                "email", a.email, "socketid", "", "sockettoken", a.sockettoken, "isdriver", a.isdriver, "status", 1,
                "online", d.online ? 1 : 0, "sex", a.sex, "islock", a.islock,
                "order_count", srv.orders().servedCount(a), "mount", StubServer.money(a.balance),
                "fast_money", StubServer.money(a.balance), "freeze_money", 0, "level", a.level);
    }

    Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : byId.values()) if (token.equals(a.token)) return a;
        return null;
    }

    /** The account a socket.io connection names, if its socket token is the account's current one. */
    Account bySocketToken(int userid, String sockettoken) {
        synchronized (srv) {
            Account a = byId.get(userid);
            return a != null && sockettoken != null && sockettoken.equals(a.sockettoken) ? a : null;
        }
    }

    Account byId(int id) {
        return byId.get(id);
    }

    // ---- Java API for tests ----

    /** Adds an account; isdriver: 0 none, 1 in-city (fast car), 2 cross-city, 3 both. */
    public Account add(String phone, String password, String name, int isdriver) {
        synchronized (srv) {
            Account a = new Account();
            a.id = nextId++;
            a.phone = phone;
            a.password = password;
            a.name = name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name;
            a.isdriver = isdriver;
            byPhone.put(phone, a);
            byId.put(a.id, a);
            return a;
        }
    }

    /** The account of a phone, or null. Its fields may be read (and, for seeding, set) by tests. */
    public Account get(String phone) {
        synchronized (srv) {
            return byPhone.get(phone);
        }
    }

    public void setIsdriver(String phone, int isdriver) {
        synchronized (srv) {
            byPhone.get(phone).isdriver = isdriver;
        }
    }

    /** Logs in as /api/login does (e.g. "another device"); returns the new token, or null. */
    public String login(String phone, String password) {
        synchronized (srv) {
            Account a = byPhone.get(phone);
            return a == null || !a.password.equals(password) ? null : newLogin(a);
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String smsCode(String phone) {
        synchronized (srv) {
            return codes.get(phone);
        }
    }
}
