// Stand-in for the app's backend: the server's state (accounts, orders, money, messages), kept in
// memory, plus the operator's data file operator-data.json.
package com.garrador.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    // ---- what an operator enters (operator-data.json) ----
    public static class Driver {
        public String name, phone, carnum, photo;
        public double lat, lng, direction;
    }

    public static class Version {
        public String app_id, version_id, upgrade_point, is_upload, apk_url;
    }

    public static class Ad {
        public String pic, url, text;
    }

    public static class Fare {
        public String rid, name;
        public double start, startKm, startMinutes, perKm, perMinute;
    }

    public static class Data {
        public List<Driver> drivers = new ArrayList<>();
        public List<Version> versions = new ArrayList<>();
        public List<Ad> ads = new ArrayList<>();
        public String agreement, servicePhone, alipayAppId, wxAppId, wxPartnerId;
        public List<Fare> fares = new ArrayList<>();
        public double[] rebateRates = new double[0];
        public double nearRadiusKm, avgSpeedKmh;
    }

    // ---- what the server records ----
    public static class User {
        public String id, phone, passwordMd5, inviterCode, invitationCode, nickname, photo = "";
        public String lastSmsCode, lastSeed;
        public double balance;
        public String playzfb = "0", playwx = "0", bankAccount = "0", kaihuhang = "", xingming = "";
        public String registered;
    }

    public static class Order {
        public String id, nmber, phone, addresses, down, gotime, numpeo, rid, price;
        public double latitude, longitude, latitudel, longitudel;
        public double distance;      // km, from the route or the coordinates
        public double minutes;       // trip time, recorded by the driver side at status 5
        public String status = "1";
        public String placetime, overtime = "";
        public Driver driver;
        public String commentScore = "0", commentContent = "", scoreU = "0", commentU = "";
    }

    public static class Txn {
        public String userId, content, ad, time, kind;   // ad "1" money in, "2" money out
        public double amount;
        public Date date;
    }

    public static class Msg {
        public String id, userId, content, time;
        public boolean read;
    }

    public static class Withdrawal {
        public String id, userId, to, time, status = "0";   // "0" pending
        public double amount;
    }

    public static class Feedback {
        public String content, phone, email, picName, time;
        public byte[] pic;
    }

    public static class Upload {
        public String type;
        public byte[] bytes;
    }

    public final Data data;
    public final Map<String, User> users = new LinkedHashMap<>();          // by phone
    public final Map<String, Order> orders = new LinkedHashMap<>();        // by id
    public final List<Txn> txns = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();      // by file name
    public final Map<String, String> lastSms = new LinkedHashMap<>();      // last code sent, by phone
    private int seq = 1000;
    private final SecureRandom random = new SecureRandom();

    public Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/operator-data.json"), "UTF-8")) {
            data = new Gson().fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("operator-data.json not on the class path", e);
        }
    }

    // ---- accounts ----
    public User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    public User userById(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    public User userByCode(String code) {
        for (User u : users.values()) if (u.invitationCode.equals(code)) return u;
        return null;
    }

    public User register(String phone, String passwordMd5, String inviterCode) {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.phone = phone;
        u.passwordMd5 = passwordMd5;
        u.inviterCode = inviterCode == null ? "" : inviterCode;
        do {
            u.invitationCode = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (userByCode(u.invitationCode) != null);
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.registered = now("yyyy-MM-dd HH:mm:ss");
        users.put(phone, u);
        return u;
    }

    // The SMS gateway stand-in: writes the code to the server log.
    public String sendSms(String phone, String why) {
        String code = randomCode("0123456789", 6);
        System.out.println("[SMS] " + phone + " " + why + "验证码: " + code);
        lastSms.put(phone, code);
        return code;
    }

    public String newSeed(User u) {
        u.lastSeed = randomCode("0123456789abcdef", 16);
        return u.lastSeed;
    }

    // The token the app stores at login (LoginActivity.btnLogin), from the last seed issued.
    public static String tokenOf(User u) {
        return md5("SALT_PART_A" + u.phone + "SALT_PART_B" + md5(u.lastSeed) + "SALT_PART_C");
    }

    public boolean tokenOk(String phone, String token) {
        User u = user(phone);
        return u != null && u.lastSeed != null && token != null && token.equals(tokenOf(u));
    }

    // ---- referrals: users invited at level 1, 2, 3 ----
    public List<User> invitedBy(String code) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (code.equals(u.inviterCode)) l.add(u);
        return l;
    }

    public List<User> level(User u, int level) {
        List<User> cur = new ArrayList<>();
        cur.add(u);
        for (int i = 0; i < level; i++) {
            List<User> next = new ArrayList<>();
            for (User c : cur) next.addAll(invitedBy(c.invitationCode));
            cur = next;
        }
        return cur;
    }

    // ---- orders ----
    public static boolean unfinished(Order o) {
        return o.status.equals("1") || o.status.equals("6") || o.status.equals("3") || o.status.equals("5");
    }

    public List<Order> ordersOf(String phone) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.phone.equals(phone)) l.add(o);
        return l;
    }

    public Order unfinishedOf(String phone) {
        for (Order o : ordersOf(phone)) if (unfinished(o)) return o;
        return null;
    }

    public Order orderByNmber(String nmber) {
        for (Order o : orders.values()) if (o.nmber.equals(nmber)) return o;
        return null;
    }

    public Order newOrder(String phone) {
        Order o = new Order();
        o.id = String.valueOf(++seq);
        o.nmber = now("yyyyMMddHHmmss") + o.id;
        o.phone = phone;
        o.placetime = now("yyyy-MM-dd HH:mm");
        orders.put(o.id, o);
        return o;
    }

    // The driver side: 1 → 6 (nearest driver takes it) → 3 (under way) → 5 (awaiting payment).
    public void advance(Order o) {
        switch (o.status) {
            case "1":
                Driver best = null;
                for (Driver d : data.drivers) {
                    if (best == null || km(d.lat, d.lng, o.latitude, o.longitude) < km(best.lat, best.lng, o.latitude, o.longitude)) best = d;
                }
                o.driver = best;
                o.status = "6";
                break;
            case "6":
                o.status = "3";
                break;
            case "3":
                o.minutes = tripMinutes(o.distance);
                o.price = money(fareTotal(fare(o.rid), o.distance, o.minutes));
                o.status = "5";
                break;
            default:
                throw new IllegalStateException("order " + o.id + " is in status " + o.status + ", the driver side has nothing to do");
        }
        System.out.println("[driver] order " + o.id + " -> status " + o.status);
    }

    // ---- fares ----
    public Fare fare(String rid) {
        for (Fare f : data.fares) if (f.rid.equals(rid)) return f;
        return null;
    }

    public double tripMinutes(double km) {
        return Math.ceil(km / data.avgSpeedKmh * 60);
    }

    public static double distanceFee(Fare f, double km) {
        return round2(Math.max(0, km - f.startKm) * f.perKm);
    }

    public static double timeFee(Fare f, double minutes) {
        return round2(Math.max(0, minutes - f.startMinutes) * f.perMinute);
    }

    public static double fareTotal(Fare f, double km, double minutes) {
        return round2(f.start + distanceFee(f, km) + timeFee(f, minutes));
    }

    // ---- money ----
    public Txn txn(User u, String content, String ad, String kind, double amount) {
        Txn t = new Txn();
        t.userId = u.id;
        t.content = content;
        t.ad = ad;
        t.kind = kind;
        t.amount = amount;
        t.date = new Date();
        t.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(t.date);
        txns.add(t);
        return t;
    }

    public List<Txn> txnsOf(User u) {
        List<Txn> l = new ArrayList<>();
        for (Txn t : txns) if (t.userId.equals(u.id)) l.add(t);
        return l;
    }

    // Pays an order awaiting payment from the balance; the inviters up to three levels get rebates.
    public boolean payFromBalance(User u, Order o) {
        double price = Double.parseDouble(o.price);
        if (u.balance < price) return false;
        u.balance = round2(u.balance - price);
        txn(u, "订单支付 " + o.nmber, "2", "pay", price);
        o.status = "7";
        msg(u, "您的订单" + o.nmber + "已支付" + money(price) + "元，请为司机评价。");
        User payer = u;
        for (int level = 1; level <= data.rebateRates.length; level++) {
            User inviter = payer.inviterCode.isEmpty() ? null : userByCode(payer.inviterCode);
            if (inviter == null) break;
            double amount = round2(price * data.rebateRates[level - 1]);
            if (amount > 0) {
                inviter.balance = round2(inviter.balance + amount);
                txn(inviter, level + "级消费返利 订单" + o.nmber, "1", "rebate", amount);
            }
            payer = inviter;
        }
        return true;
    }

    public Withdrawal pendingWithdrawal(User u) {
        for (Withdrawal w : withdrawals) if (w.userId.equals(u.id) && w.status.equals("0")) return w;
        return null;
    }

    // ---- messages ----
    public Msg msg(User u, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.userId = u.id;
        m.content = content;
        m.time = now("yyyy-MM-dd HH:mm:ss");
        msgs.add(m);
        return m;
    }

    public List<Msg> msgsOf(User u) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : msgs) if (m.userId.equals(u.id)) l.add(0, m);   // newest first
        return l;
    }

    public String nextId() {
        return String.valueOf(++seq);
    }

    // ---- helpers ----
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String randomCode(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }
}
