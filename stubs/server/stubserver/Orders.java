// Part of the server stand-in for the app's backend: drivers online/offline, orders, hand-out, trip states, fares.
//
// Order status: 1 waiting for a driver, 2 driver on the way, 3 driver arrived, 4 passenger in the car, 5 trip over
// (fare final), 7 cancelled. Driver status in /api/driverrefresh: "1" online without an order, "2" with an order,
// "4" the passenger cancelled the order (until the driver acknowledges with change=1, /api/fastdriverstart or
// /api/driverstop); an offline driver gets the number 276, a driver who is not authorised (isdriver not 1 or 3) 284.
// Hand-out: a waiting order goes to the nearest (great-circle) online driver without an order, on that driver's next
// refresh. Dispatch fee: pickup distance d km below dispatch_fee.base.less is free, else d * base.dispatchrate, or
// d * more.dispatchrate from more.more km on; the order waits (is_pay_dispatch 0) until payDispatchFee.
// Arriving (3): a request whose type is not "1" is answered with type "1" and the penalty rules without changing the
// order; the driver's confirmation (type "1") sets status 3. Fare (rules of /api/driverrule, held in rules()):
// day: base.driver_startprice + max(0, km - base.staraway) * base.fastrate; when the order was put in within the
// night window: base.driver_startprice + night.night_price + max(0, km - night.staraway) * night.fastrate; plus the
// passenger's thinksmoney and a paid dispatch fee. km is the largest mileage uploaded with the passenger in;
// before that the price shown is the estimate for the straight start-end distance. Ending the trip (5) credits the
// price to the driver. A driver's cancel costs cancelFee from the second cancel of a day on and puts the order back
// for other drivers. The service area (code/codes polygons "lon,lat;...") limits where orders may start and where
// /api/driverrule has rules; an empty area limits nothing.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Orders {
    public static class Driver {
        public boolean online;
        public double lon = Double.NaN, lat = Double.NaN;
        public Order order;
        public final List<Long> cancels = new ArrayList<>();
    }

    public static class Order {
        public String orderunm, startcoordinate, endcoordinate, startplace, endplace, comment, praises;
        public int status = 1, passengerId, driverId, star, isPayDispatch = 1;
        public double thinksmoney, dispatchFee, mileage, speed, direction, price;
        public long created, taken, arrived, boarded, ended;
        public boolean cancelledByPassenger;
        public final Set<Integer> excluded = new HashSet<>();
        public final List<JSONObject> logs = new ArrayList<>();
    }

    private final StubServer srv;
    private final Map<Integer, Driver> drivers = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private JSONObject rules = JSON.parseObject("{\"base\":{\"base_date\":{\"start\":\"06:00\",\"end\":\"22:00\"},\"staraway\":3,"
            + "\"driver_startprice\":8,\"fastrate\":2,\"backrate\":3},\"night\":{\"night_date\":{\"start\":\"22:00\",\"end\":\"06:00\"},"
            + "\"staraway\":3,\"night_price\":2,\"fastrate\":2.5},\"dispatch_fee\":{\"base\":{\"less\":3,\"more\":10,\"dispatchrate\":1},"
            + "\"more\":{\"more\":10,\"dispatchrate\":1.5}}}");
    private String area = "91.0,29.6;91.25,29.6;91.25,29.72;91.0,29.72", area2 = "";
    private int noShowMinutes = 5, freeCancels = 1, seq = 1;
    private double cancelFee = 12;
    private String penalty = "10", penaltyDays = "1";

    Orders(StubServer srv) {
        this.srv = srv;
        srv.api("/api/fastdriverstart", true, r -> {
            if (!authorised(r.acc)) return StubServer.err(284);
            Driver d = driver(r.acc);
            d.online = true;
            move(d, r.s("coordinate"));
            dropDone(d);
            return StubServer.ok(StubServer.o("online", 1));
        });
        srv.api("/api/driverstop", true, r -> {
            Driver d = driver(r.acc);
            if (d.order != null && d.order.status >= 2 && d.order.status <= 4) return StubServer.err("订单进行中，不能停止接单");
            d.online = false;
            dropDone(d);
            return StubServer.ok(StubServer.o("online", 0));
        });
        srv.api("/api/driverrefresh", true, this::refresh);
        srv.api("/api/fastdriverchangestatus", true, this::changeStatus);
        srv.api("/api/driverrule", true, r -> {
            double[] p = point(r.s("point"));
            return StubServer.ok(StubServer.o("info", p == null || !inArea(p) ? null : rules));
        });
        srv.api("/api/selecctfence", true, r -> StubServer.ok(StubServer.o("code", area, "codes", area2)));
        srv.api("/api/fastdriverlog", true, r -> {
            Order o = find(r.s("orderunm"));
            if (o == null || o.driverId != r.acc.id) return StubServer.err("订单不存在");
            byte[] log = r.files.get("log");
            o.logs.add(StubServer.o("type", r.s("type"), "from", r.s("from"), "filename", r.s("log.filename"),
                    "size", log == null ? 0 : log.length, "bytes", log));
            return StubServer.ok(StubServer.o("msg", "ok"));
        });
        srv.api("/api/appraises-d", true, r -> {
            Order o = find(r.s("orderunm"));
            if (o == null || o.driverId != r.acc.id || o.status < 5 || o.status == 7) return StubServer.err("订单不能评价");
            o.star = r.i("star", 0);
            o.praises = r.s("praises");
            return StubServer.ok(StubServer.o("msg", "ok"));
        });
        srv.api("/api/fastdrivergetcancelcount", true, r -> StubServer.ok(StubServer.o("msg", cancelsToday(driver(r.acc)))));
        srv.api("/api/drivercancelfastorder", true, r -> {
            Driver d = driver(r.acc);
            Order o = d.order;
            if (o == null || !o.orderunm.equals(r.s("orderunm"))) return StubServer.err("订单不存在");
            if (o.status == 7) return StubServer.ok(StubServer.o("msg", 274));
            if (o.status > 3) return StubServer.err("乘客已上车，不能取消订单");
            if (cancelsToday(d) >= freeCancels)
                srv.wallet().entry(r.acc, -cancelFee, "取消订单扣款", o.startplace, o.endplace, false);
            d.cancels.add(System.currentTimeMillis());
            d.order = null;
            o.excluded.add(r.acc.id);
            o.status = 1;
            o.driverId = 0;
            o.dispatchFee = 0;
            o.isPayDispatch = 1;
            return StubServer.ok(StubServer.o("msg", 274));
        });
        srv.api("/api/fastdriveroutofcontactpassenger", true, r -> {
            Driver d = driver(r.acc);
            Order o = d.order;
            if (o == null || !o.orderunm.equals(r.s("order_num"))) return StubServer.err("订单不存在");
            if (o.status == 2 || (o.status == 3 && System.currentTimeMillis() < o.arrived + noShowMinutes * 60000L))
                return StubServer.ok(StubServer.o("msg", "not_outoftime"));
            if (o.status != 3) return StubServer.err("乘客已上车");
            if (r.i("is_cancel", 0) != 1) return StubServer.ok(StubServer.o("msg", "outoftime"));
            o.status = 7;
            d.order = null;
            return StubServer.ok(StubServer.o("msg", "cancel_success"));
        });
        srv.api("/api/getfastorderlist", true, r -> {
            JSONArray list = new JSONArray();
            String today = Wallet.day(System.currentTimeMillis());
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.driverId != r.acc.id || o.status < 5 || o.status == 7) continue;
                if (r.i("today", 0) == 1 && !Wallet.day(o.created).equals(today)) continue;
                Accounts.Account p = srv.accounts().byId(o.passengerId);
                list.add(StubServer.o("orderunm", o.orderunm, "passenger", StubServer.o("phone", p == null ? "" : p.phone,
                        "head", p == null ? "" : p.head), "time", Wallet.time(o.created).substring(0, 16),
                        "startplace", o.startplace, "endplace", o.endplace, "price", fmt(o.price)));
            }
            return StubServer.ok(StubServer.o("orderlist", list));
        });
        srv.api("/api/publishfast", true, r -> {
            double[] s = point(r.s("startcoordinate")), e = point(r.s("endcoordinate"));
            if (s == null || e == null) return StubServer.err(272);
            for (Order o : orders) if (o.passengerId == r.acc.id && o.status <= 4) return StubServer.err(273);
            if (!inArea(s)) return StubServer.err(262);
            Order o = publish(r.acc, r.s("startcoordinate"), r.s("endcoordinate"), r.s("startplace"), r.s("endplace"), r.d("thinksmoney"));
            o.comment = r.s("comment");
            return StubServer.ok(StubServer.o("msg", 271, "orderunm", o.orderunm));
        });
        srv.api("/api/cancelfastorder", true, r -> {   // the passenger's cancel
            Order o = find(r.s("orderunm"));
            if (o == null || o.passengerId != r.acc.id) return StubServer.err("订单不存在");
            if (o.status > 3) return StubServer.err(o.status == 7 ? "订单已取消" : "行程已开始，不能取消");
            cancelByPassenger(o);
            return StubServer.ok(StubServer.o("msg", 274));
        });
    }

    private static boolean authorised(Accounts.Account a) {
        return a.isdriver == 1 || a.isdriver == 3;
    }

    /** Parses "lon,lat"; null if it is not a position. */
    static double[] point(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        if (p.length < 2) return null;
        try {
            double lon = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
            return Math.abs(lon) > 180 || Math.abs(lat) > 90 || (lon == 0 && lat == 0) ? null : new double[]{lon, lat};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Keeps the last "lon,lat" pair of a flattened list as the driver's position. */
    private static void move(Driver d, String coordinate) {
        String[] v = coordinate.split(",");
        int n = v.length - v.length % 2;
        double[] p = n < 2 ? null : point(v[n - 2] + "," + v[n - 1]);
        if (p != null) {
            d.lon = p[0];
            d.lat = p[1];
        }
    }

    /** Great-circle distance in km. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private boolean inArea(double[] p) {
        if (area.trim().isEmpty()) return true;
        String[] pts = area.split(";");
        boolean in = false;
        for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
            double[] a = point(pts[i]), b = point(pts[j]);
            if (a == null || b == null) continue;
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    Driver driver(Accounts.Account a) {
        return drivers.computeIfAbsent(a.id, k -> new Driver());
    }

    private Order find(String orderunm) {
        for (Order o : orders) if (o.orderunm.equals(orderunm)) return o;
        return null;
    }

    /** Forgets a finished or cancelled order the driver has seen to the end. */
    private static void dropDone(Driver d) {
        if (d.order != null && (d.order.status >= 5 || d.order.status == 1)) d.order = null;
    }

    private int cancelsToday(Driver d) {
        int n = 0;
        String today = Wallet.day(System.currentTimeMillis());
        for (long t : d.cancels) if (Wallet.day(t).equals(today)) n++;
        return n;
    }

    int servedCount(Accounts.Account a) {
        int n = 0;
        for (Order o : orders) if (o.driverId == a.id && o.status >= 5 && o.status != 7) n++;
        return n;
    }

    /** Drops an account from the drivers (account deleted). */
    void forget(Accounts.Account a) {
        Driver d = drivers.remove(a.id);
        if (d != null && d.order != null && d.order.status < 5) {
            d.order.status = 1;
            d.order.driverId = 0;
            d.order.excluded.add(a.id);
        }
    }

    private JSONObject refresh(StubServer.Req r) {
        Driver d = driver(r.acc);
        move(d, r.s("coordinate"));
        if (!authorised(r.acc)) return info(284);
        boolean ack = r.i("change", 0) == 1 && d.order != null && d.order.status == 7;
        if (ack) d.order = null;
        if (!d.online && d.order == null) return info(276);
        Order o = d.order;
        if (o == null && !ack) o = handOut(r.acc, d);
        if (o != null) {
            o.speed = r.d("speed");
            o.direction = r.d("direction");
            if (o.status == 4) o.mileage = Math.max(o.mileage, r.d("mileage"));   // only the km with the passenger count; never less
        }
        return info(bean(d, o));
    }

    private static JSONObject info(Object info) {
        return StubServer.ok(StubServer.o("info", info));
    }

    /** The waiting order for which this driver is the nearest free online driver, now taken by him. */
    private Order handOut(Accounts.Account a, Driver me) {
        if (Double.isNaN(me.lon)) return null;
        for (Order o : orders) {
            if (o.status != 1 || o.excluded.contains(a.id)) continue;
            double[] s = point(o.startcoordinate);
            if (s == null) continue;
            double mine = km(me.lon, me.lat, s[0], s[1]);
            boolean nearest = true;
            for (Map.Entry<Integer, Driver> e : drivers.entrySet()) {
                Driver d = e.getValue();
                if (d == me || !d.online || d.order != null || Double.isNaN(d.lon) || o.excluded.contains(e.getKey())) continue;
                if (km(d.lon, d.lat, s[0], s[1]) < mine) nearest = false;
            }
            if (!nearest) continue;
            o.status = 2;
            o.driverId = a.id;
            o.taken = System.currentTimeMillis();
            JSONObject f = rules.getJSONObject("dispatch_fee");
            JSONObject base = f.getJSONObject("base"), more = f.getJSONObject("more");
            if (mine >= base.getDoubleValue("less")) {
                o.dispatchFee = StubServer.money(mine * (mine >= more.getDoubleValue("more") ? more : base).getDoubleValue("dispatchrate"));
                o.isPayDispatch = 0;
            }
            me.order = o;
            return o;
        }
        return null;
    }

    /** The DriverRefreshBean. */
    private JSONObject bean(Driver d, Order o) {
        JSONObject b = StubServer.o("status", o == null ? "1" : o.status == 7 ? "4" : "2",
                "coordinate", Double.isNaN(d.lon) ? "" : d.lon + "," + d.lat);
        if (o == null) return b;
        Accounts.Account p = srv.accounts().byId(o.passengerId);
        b.put("order", StubServer.o("orderunm", o.orderunm, "status", o.status, "startcoordinate", o.startcoordinate,
                "endcoordinate", o.endcoordinate, "startplace", o.startplace, "endplace", o.endplace,
                "is_pay_dispatch", o.isPayDispatch, "dispatch_fee", o.dispatchFee));
        b.put("passenger", StubServer.o("head", p == null ? "" : p.head, "phone", p == null ? "" : p.phone));
        b.put("mileage", o.mileage);
        b.put("price", fmt(o.status >= 5 ? o.price : price(o, o.status == 4 ? o.mileage : straight(o))));
        b.put("time", o.boarded == 0 ? 0 : ((o.ended == 0 ? System.currentTimeMillis() : o.ended) - o.boarded) / 1000);
        b.put("logintime", Wallet.time(o.created));
        return b;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double straight(Order o) {
        double[] s = point(o.startcoordinate), e = point(o.endcoordinate);
        return km(s[0], s[1], e[0], e[1]);
    }

    /** The fare of an order over km kilometres (see the top comment). */
    double price(Order o, double km) {
        JSONObject base = rules.getJSONObject("base"), night = rules.getJSONObject("night");
        JSONObject nd = night.getJSONObject("night_date");
        double fare = base.getDoubleValue("driver_startprice");
        if (inWindow(o.created, nd.getString("start"), nd.getString("end"))) {
            fare += night.getDoubleValue("night_price") + Math.max(0, km - night.getDoubleValue("staraway")) * night.getDoubleValue("fastrate");
        } else {
            fare += Math.max(0, km - base.getDoubleValue("staraway")) * base.getDoubleValue("fastrate");
        }
        return StubServer.money(fare + o.thinksmoney + (o.isPayDispatch == 1 ? o.dispatchFee : 0));
    }

    private static boolean inWindow(long t, String start, String end) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), s = minutes(start), e = minutes(end);
        return s <= e ? m >= s && m < e : m >= s || m < e;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    private JSONObject changeStatus(StubServer.Req r) {
        Driver d = driver(r.acc);
        Order o = d.order;
        if (o == null || !o.orderunm.equals(r.s("orderunm"))) return StubServer.err("订单不存在");
        move(d, r.s("coordinate"));
        int to = r.i("status", 0);
        String type = "0";
        if (o.status == 7) {
            to = 7;
        } else if (to == o.status) {
            // repeated request: answer the state as it is
        } else if (to == 3 && o.status == 2) {
            if (o.isPayDispatch == 0) return StubServer.err("乘客尚未支付调度费");
            if (!"1".equals(r.s("type"))) {
                return StubServer.ok(StubServer.o("order", StubServer.o("status", 3, "type", "1", "driverPenaly", penalty, "driverDay", penaltyDays)));
            }
            o.status = 3;
            o.arrived = System.currentTimeMillis();
        } else if (to == 4 && o.status == 3) {
            o.status = 4;
            o.boarded = System.currentTimeMillis();
            o.mileage = 0;
        } else if (to == 5 && o.status == 4) {
            o.status = 5;
            o.ended = System.currentTimeMillis();
            o.price = price(o, o.mileage);
            srv.wallet().entry(r.acc, o.price, "订单收入 " + o.orderunm, o.startplace, o.endplace, true);
        } else {
            return StubServer.err("订单状态错误");
        }
        return StubServer.ok(StubServer.o("order", StubServer.o("status", to, "type", type, "driverPenaly", penalty, "driverDay", penaltyDays)));
    }

    private Order publish(Accounts.Account p, String start, String end, String startplace, String endplace, double thinksmoney) {
        Order o = new Order();
        o.orderunm = "K" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (seq++);
        o.passengerId = p.id;
        o.startcoordinate = start;
        o.endcoordinate = end;
        o.startplace = startplace;
        o.endplace = endplace;
        o.thinksmoney = thinksmoney;
        o.comment = "";
        o.created = System.currentTimeMillis();
        orders.add(o);
        return o;
    }

    private void cancelByPassenger(Order o) {
        if (o.status == 1) o.driverId = 0;
        o.status = 7;
        o.cancelledByPassenger = true;
    }

    // ---- Java API for tests ----

    /** Puts in an order as the passenger of that phone would (/api/publishfast); returns its number. */
    public String publish(String passengerPhone, String start, String end, String startplace, String endplace, double thinksmoney) {
        synchronized (srv) {
            return publish(srv.accounts().get(passengerPhone), start, end, startplace, endplace, thinksmoney).orderunm;
        }
    }

    /** Adds a served (finished) order of a driver put in at the given time, e.g. yesterday, without crediting it. */
    public String addServedOrder(String driverPhone, String passengerPhone, long created, String startplace, String endplace, double price) {
        synchronized (srv) {
            Order o = publish(srv.accounts().get(passengerPhone), "91.1,29.65", "91.12,29.66", startplace, endplace, 0);
            o.created = o.taken = o.arrived = o.boarded = o.ended = created;
            o.driverId = srv.accounts().get(driverPhone).id;
            o.status = 5;
            o.price = price;
            return o.orderunm;
        }
    }

    public Order order(String orderunm) {
        synchronized (srv) {
            return find(orderunm);
        }
    }

    public List<Order> orders() {
        synchronized (srv) {
            return new ArrayList<>(orders);
        }
    }

    /** The online state, position and current order of a driver. */
    public Driver driver(String phone) {
        synchronized (srv) {
            return driver(srv.accounts().get(phone));
        }
    }

    public boolean cancelByPassenger(String orderunm) {
        synchronized (srv) {
            Order o = find(orderunm);
            if (o == null || o.status > 3) return false;
            cancelByPassenger(o);
            return true;
        }
    }

    /** The passenger pays the dispatch fee: the driver may go on. */
    public boolean payDispatchFee(String orderunm) {
        synchronized (srv) {
            Order o = find(orderunm);
            if (o == null || o.isPayDispatch == 1) return false;
            o.isPayDispatch = 1;
            return true;
        }
    }

    /** The fare rules (CountpriceBean JSON); tests may change them in place or replace them. */
    public JSONObject rules() {
        return rules;
    }

    public void setRules(JSONObject rules) {
        synchronized (srv) {
            this.rules = rules;
        }
    }

    /** The service area polygons ("lon,lat;lon,lat;..."): code and codes of /api/selecctfence. */
    public void setServiceArea(String code, String codes) {
        synchronized (srv) {
            area = code;
            area2 = codes;
        }
    }

    /** Minutes a driver waits at the pickup before a no-show cancel is allowed. */
    public void setNoShowMinutes(int minutes) {
        synchronized (srv) {
            noShowMinutes = minutes;
        }
    }

    /** The penalty rules shown on arrival (yuan, days), the free cancels per day and the fee after them. */
    public void setCancelRules(String penalty, String penaltyDays, int freeCancels, double cancelFee) {
        synchronized (srv) {
            this.penalty = penalty;
            this.penaltyDays = penaltyDays;
            this.freeCancels = freeCancels;
            this.cancelFee = cancelFee;
        }
    }
}
