// Part of the server stand-in for the app's backend: balances, bank cards, withdrawals, recharges and the trade log.
//
// Every change of a balance is a trade-log entry (trip income, withdrawal, paid recharge, cancel fee). A recharge
// starts unpaid; no payment provider exists, so only markRechargePaid (test code) credits it. Bank names come from
// a small card-number prefix (BIN) table, BANKS; other numbers starting with 62 are "银联卡", the rest "银行卡".
// Today's income and order count (/api/getdeail) are summed from today's trip entries.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Wallet {
    public static class Card {
        public int id;
        public String num, bank;
    }

    public static class Entry {
        public int id;
        public long time;
        public double change, after;
        public String info, tradeNo, startplace = "", endplace = "";
        public boolean trip;
    }

    public static class Recharge {
        public String tradeNo;
        public int accountId, amount, payway;
        public boolean paid;
    }

    static final String[][] BANKS = {{"622202", "工商银行"}, {"622848", "农业银行"}, {"621700", "建设银行"},
            {"622262", "交通银行"}, {"622588", "招商银行"}};
    /** The key the stand-in signs its payment parameters with. */
    static final String PAY_KEY = "stub-pay-key";

    private final StubServer srv;
    private final Map<Integer, List<Card>> cards = new HashMap<>();
    private final Map<Integer, List<Entry>> log = new HashMap<>();
    private final Map<String, Recharge> recharges = new HashMap<>();
    private int nextId = 1;

    Wallet(StubServer srv) {
        this.srv = srv;
        srv.api("/api/getdeail", true, r -> {
            double total = 0;
            int num = 0;
            String today = day(System.currentTimeMillis());
            for (Entry e : entries(r.acc)) {
                if (e.trip && day(e.time).equals(today)) {
                    total += e.change;
                    num++;
                }
            }
            return StubServer.ok(StubServer.o("info", StubServer.o("fast_money", StubServer.money(r.acc.balance),
                    "total", StubServer.money(total), "ordernum", num)));
        });
        srv.api("/api/shareamount", true, r -> {   // the driver's income from all trips, as text
            double total = 0;
            for (Entry e : entries(r.acc)) if (e.trip) total += e.change;
            return StubServer.ok(StubServer.o("info", String.format(Locale.US, "%.2f", total)));
        });
        srv.api("/api/getbankcard", true, r -> StubServer.ok(StubServer.o("bankinfo", JSON.toJSON(cards(r.acc)))));
        srv.api("/api/bindbankcard", true, r -> {
            String num = r.s("banknum");
            if (!num.matches("\\d{12,19}")) return StubServer.err("银行卡号错误");
            if (card(r.acc, num) != null) return StubServer.err("该银行卡已绑定");
            if (!srv.accounts().checkCode(r.s("phone"), r.s("code"))) return StubServer.err(213);
            return StubServer.ok(StubServer.o("info", JSON.toJSON(addCard(r.acc, num))));
        });
        srv.api("/api/unbindbankcard", true, r -> {
            for (Card c : cards(r.acc)) {
                if (String.valueOf(c.id).equals(r.s("id"))) {
                    cards(r.acc).remove(c);
                    return StubServer.ok(StubServer.o("msg", "ok"));
                }
            }
            return StubServer.err("银行卡不存在");
        });
        srv.api("/api/driverwithdrawal", true, r -> {
            int mount = r.i("mount", 0);
            Card c = card(r.acc, r.s("car_info_id"));
            if (c == null) return StubServer.err("请选择银行卡");
            if (mount <= 0 || mount % 10 != 0) return StubServer.err("提现金额须为10的整数倍");
            if (mount > r.acc.balance) return StubServer.err("余额不足");
            Entry e = entry(r.acc, -mount, "提现到" + c.bank + "(" + c.num.substring(c.num.length() - 4) + ")", "", "", false);
            return StubServer.ok(StubServer.o("trade_no", e.tradeNo, "amount", mount));
        });
        srv.api("/api/driverrecharge", true, r -> {
            int amount = r.i("amount", 0), payway = r.i("payway", 0);
            if (amount <= 0) return StubServer.err("充值金额错误");
            if (payway != 1 && payway != 2) return StubServer.err("支付方式错误");
            Recharge rc = new Recharge();
            rc.tradeNo = "R" + stamp() + nextId++;
            rc.accountId = r.acc.id;
            rc.amount = amount;
            rc.payway = payway;
            recharges.put(rc.tradeNo, rc);
            Object param;
            if (payway == 1) {
                TreeMap<String, String> p = new TreeMap<>();
                p.put("appid", "YOUR_WX_APPID");
                p.put("partnerid", "1000000001");
                p.put("prepayid", "wx" + rc.tradeNo);
                p.put("package", "Sign=WXPay");
                p.put("noncestr", Accounts.hex(8));
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
                p.put("sign", md5(sb + "key=" + PAY_KEY).toUpperCase(Locale.US));
                p.remove("package");
                param = p;
            } else {
                // Alipay's app payment takes an order string that carries fields such as app_id,
                // method and biz_content and is signed with the merchant's RSA key. This stub
                // builds the string from only the trade number, amount, subject and timestamp, and
                // signs it with MD5 over PAY_KEY.
                String order = "out_trade_no=" + rc.tradeNo + "&total_amount=" + amount + ".00&subject=recharge&timestamp="
                        + System.currentTimeMillis() / 1000;
                param = order + "&sign=" + md5(order + PAY_KEY);
            }
            return StubServer.ok(StubServer.o("info", StubServer.o("amount", amount, "payway", payway, "param", param)));
        });
        srv.api("/api/DriverDeal", true, r -> {
            List<Entry> all = entries(r.acc);
            JSONArray page = new JSONArray();
            int from = (Math.max(1, r.i("page", 1)) - 1) * 10;
            for (int i = all.size() - 1 - from; i >= 0 && page.size() < 10; i--) {
                Entry e = all.get(i);
                page.add(StubServer.o("id", String.valueOf(e.id), "created_at", time(e.time), "info", e.info + " "
                        + String.format(Locale.US, "%+.2f", e.change)));
            }
            return StubServer.ok(page);
        });
        srv.api("/api/getamountlog", true, r -> {
            for (Entry e : entries(r.acc)) {
                if (String.valueOf(e.id).equals(r.s("id"))) {
                    return StubServer.ok(StubServer.o("info", StubServer.o("change_amount", String.format(Locale.US, "%.2f", e.change),
                            "amount", String.format(Locale.US, "%.2f", e.after), "info", e.info, "trade_no", e.tradeNo,
                            "trade_time", time(e.time), "startplace", e.startplace, "endplace", e.endplace)));
                }
            }
            return StubServer.err("记录不存在");
        });
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    static String day(long t) {
        return time(t).substring(0, 10);
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private List<Card> cards(Accounts.Account a) {
        return cards.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    private Card card(Accounts.Account a, String num) {
        for (Card c : cards(a)) if (c.num.equals(num)) return c;
        return null;
    }

    private Card addCard(Accounts.Account a, String num) {
        Card c = new Card();
        c.id = nextId++;
        c.num = num;
        c.bank = num.startsWith("62") ? "银联卡" : "银行卡";
        for (String[] b : BANKS) if (num.startsWith(b[0])) c.bank = b[1];
        cards(a).add(c);
        return c;
    }

    private List<Entry> entries(Accounts.Account a) {
        return log.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    /** Changes the balance by change and logs it. */
    Entry entry(Accounts.Account a, double change, String info, String startplace, String endplace, boolean trip) {
        Entry e = new Entry();
        e.id = nextId++;
        e.time = System.currentTimeMillis();
        e.tradeNo = "T" + stamp() + e.id;
        e.change = StubServer.money(change);
        a.balance = StubServer.money(a.balance + e.change);
        e.after = a.balance;
        e.info = info;
        e.startplace = startplace;
        e.endplace = endplace;
        e.trip = trip;
        entries(a).add(e);
        return e;
    }

    // ---- Java API for tests ----

    public void setBalance(String phone, double balance) {
        synchronized (srv) {
            srv.accounts().get(phone).balance = balance;
        }
    }

    public double balance(String phone) {
        synchronized (srv) {
            return srv.accounts().get(phone).balance;
        }
    }

    /** Logs a balance change as the trip, withdrawal or recharge that made it would. */
    public Entry addEntry(String phone, double change, String info, String startplace, String endplace, boolean trip) {
        synchronized (srv) {
            return entry(srv.accounts().get(phone), change, info, startplace, endplace, trip);
        }
    }

    public Card addCard(String phone, String num) {
        synchronized (srv) {
            return addCard(srv.accounts().get(phone), num);
        }
    }

    public List<Card> cards(String phone) {
        synchronized (srv) {
            return new ArrayList<>(cards(srv.accounts().get(phone)));
        }
    }

    /** The trade log of an account, oldest first. */
    public List<Entry> entries(String phone) {
        synchronized (srv) {
            return new ArrayList<>(entries(srv.accounts().get(phone)));
        }
    }

    /** The recharges of an account, paid or not. */
    public List<Recharge> recharges(String phone) {
        synchronized (srv) {
            List<Recharge> out = new ArrayList<>();
            int id = srv.accounts().get(phone).id;
            for (Recharge rc : recharges.values()) if (rc.accountId == id) out.add(rc);
            return out;
        }
    }

    /** Marks a recharge paid (what the payment provider's notice would do): credits the balance once. */
    public boolean markRechargePaid(String tradeNo) {
        synchronized (srv) {
            Recharge rc = recharges.get(tradeNo);
            if (rc == null || rc.paid) return false;
            rc.paid = true;
            Entry e = entry(srv.accounts().byId(rc.accountId), rc.amount, rc.payway == 1 ? "微信充值" : "支付宝充值", "", "", false);
            e.tradeNo = rc.tradeNo;
            return true;
        }
    }
}
