/*
 * The small in-memory replacement of the app's backend, for tests and the start: a JDK HttpServer
 * on 127.0.0.1 answering every path of UrlRes and the pages the WebViews load, written from the
 * app's callers and beans.
 */
package carwash.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The car-wash backend, state in memory. {@code new CarWashServer()}, {@link #start(int)}, then
 * point {@code UrlRes.HOME_URL} at {@link #url()}; {@link #stop()} at the end.
 * <p>
 * JSON services dispatch on the {@code service} parameter of {@code jiekou/Public/xiche/index.php};
 * params come as a form body or a query. Seeded: the services 普通洗车 30, 精致洗车 50, 打蜡养护 80
 * and 内饰清洁 120 元, and three washers (mobiles 13800000001..3) within 2 km of lat 39.9087,
 * lng 116.3975; nearby washers are those within 5 km of the asked point.
 * <p>
 * What others do outside the app is plain calls here:
 * <ul>
 * <li>the SMS gateway: {@link #lastSmsCode}; a lookup for tests: {@link #userId};</li>
 * <li>the office: {@link #setBalance}, {@link #giveCoupon}, {@link #markDepositPaid}, {@link #feedback},
 * {@link #addresses}, {@link #carBindings};</li>
 * <li>the washers: {@link #addWasher}, {@link #setWasher} (takes an order), {@link #moveOrder}
 * (states 1 wait pay, 2 wait service, 3 underway, 4 done), {@link #answerRating};</li>
 * <li>WeChat and Alipay: {@link #payNotify} settles what a wx_pay/alipay request asked to pay;
 * {@link #weChatCode} is a WeChat user's approval of a sign-in, whose code the app trades at
 * {@code sns/oauth2/access_token} ({@link WeChatSignIn}).</li>
 * </ul>
 */
public class CarWashServer {

    private record Reply(int code, String type, byte[] body) {
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private final Store store = new Store();
    private HttpServer http;

    /** Starts on 127.0.0.1 at the port, or at a free one for 0. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return store.codes.get(mobile);
    }

    /** The id of the user with this mobile, or null. */
    public synchronized String userId(String mobile) {
        Store.User u = store.byMobile(mobile);
        return u == null ? null : u.id;
    }

    public synchronized void setBalance(String userId, double amount) {
        store.users.get(userId).money = BigDecimal.valueOf(amount);
    }

    /**
     * Gives the user a coupon of jine off orders of at least minAmount, valid from today for
     * validDays days (a negative count gives one already out of date); returns its id.
     */
    public synchronized String giveCoupon(String userId, double jine, double minAmount, int validDays) {
        Store.Coupon c = new Store.Coupon();
        c.id = store.next();
        c.userId = store.users.get(userId).id;
        c.jine = BigDecimal.valueOf(jine);
        c.min = BigDecimal.valueOf(minAmount);
        c.end = LocalDate.now().plusDays(validDays);
        c.begin = validDays < 0 ? c.end.minusDays(30) : LocalDate.now();
        store.coupons.put(c.id, c);
        return c.id;
    }

    public synchronized void markDepositPaid(String userId) {
        Store.User u = store.users.get(userId);
        if (u.deposit == null) {
            u.deposit = store.charge(u, Store.DEPOSIT, true);
        }
        store.paid(u.deposit, "后台");
    }

    /** The feedback received, each as "userId tel content". */
    public synchronized List<String> feedback() {
        return new ArrayList<>(store.feedback);
    }

    /** The addresses added, each as "userId name mobile address". */
    public synchronized List<String> addresses() {
        return new ArrayList<>(store.addresses);
    }

    /** The car bindings received, each as "userId 车型 车牌号 所有人 mobile". */
    public synchronized List<String> carBindings() {
        return new ArrayList<>(store.carBindings);
    }

    /** The WeChat user approves a sign-in in WeChat; returns the code WeChat hands the app. */
    public synchronized String weChatCode(String weChatUser) {
        return store.weChat.code(weChatUser);
    }

    /** Adds a washer at a place; returns its id. */
    public synchronized String addWasher(String name, String mobile, double lat, double lng) {
        return store.washer(name, mobile, lat, lng).id;
    }

    /** The washer with this mobile takes the order. */
    public synchronized void setWasher(String orderId, String washerMobile) {
        for (Store.Washer w : store.washers) {
            if (w.mobile.equals(washerMobile)) {
                store.order(orderId).washer = w;
                return;
            }
        }
        throw new IllegalArgumentException("no washer " + washerMobile);
    }

    public synchronized void moveOrder(String orderId, int state) {
        store.order(orderId).state = state;
    }

    /** The washer's answer to the order's rating. */
    public synchronized void answerRating(String orderId, String text) {
        store.order(orderId).huifu = text;
    }

    /** Marks what a WeChat or Alipay request asked to pay (order, recharge or deposit id) as paid. */
    public synchronized boolean payNotify(String id) {
        Runnable settle = store.pending.get(id);
        if (settle != null) {
            settle.run();
        }
        return settle != null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            synchronized (this) {
                r = route(ex.getRequestURI().getPath().substring(1), p);
            }
        } catch (RuntimeException e) {
            r = new Reply(500, TEXT, e.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private Reply route(String path, Map<String, String> p) {
        if (path.equals("jiekou/Public/xiche/index.php")) {
            return reply(200, JSON, store.call(p.getOrDefault("service", ""), p));
        }
        if (path.equals("sns/oauth2/access_token")) {
            return reply(200, JSON, store.weChat.token(p));
        }
        if (path.matches("wx_notify\\.php/diaoyong/wx_pay[123]|alipay_notify\\.php/pay/alipay[123]")) {
            return pay(path.startsWith("wx"), path.charAt(path.length() - 1), p);
        }
        String page = path.startsWith("wenzhang.php/index/") ? Pages.html(path.substring(19)) : null;
        if (page != null) {
            return reply(200, "text/html; charset=utf-8", page);
        }
        if (store.uploads.containsKey(path)) {
            return new Reply(200, "image/jpeg", store.uploads.get(path));
        }
        if (path.matches("img/[\\w-]+\\.png")) {
            return new Reply(200, "image/png", Pages.png(path));
        }
        return reply(404, TEXT, "not found: " + path);
    }

    /**
     * A WeChat or Alipay pay request: kind 1 an order (order_id, beizhu, fee, quan_id), 2 a
     * recharge, 3 a deposit (id). What it pays is kept for {@link #payNotify}.
     */
    private Reply pay(boolean wx, char kind, Map<String, String> p) {
        String id;
        BigDecimal due;
        try {
            if (kind == '1') {
                Store.Order o = store.order(p.get("order_id"));
                if (o.state != 1) {
                    throw new Store.No(2, "订单已支付");
                }
                Store.Coupon c = store.coupon(o.userId, p.get("quan_id"), o.amount);
                BigDecimal fee = Store.fee(p.get("fee"));
                String beizhu = p.getOrDefault("beizhu", "");
                store.pending.put(id = o.id, () -> store.settle(o, beizhu, fee, c));
                due = fee;
            } else {
                Store.Charge c = store.charges.get(p.getOrDefault("id", ""));
                if (c == null || c.paid || c.deposit != (kind == '3')) {
                    throw new Store.No(1, "订单不存在或已支付");
                }
                String payment = wx ? "微信支付" : "支付宝支付";
                store.pending.put(id = c.id, () -> store.paid(c, payment));
                due = c.amount;
            }
        } catch (Store.No n) {
            return wx ? reply(200, JSON, Store.o("status", "400", "msg", n.getMessage()).toJSONString())
                    : reply(400, TEXT, n.getMessage());
        }
        long now = System.currentTimeMillis() / 1000;
        if (wx) {
            // WeChat's app payment call also takes package, set to Sign=WXPay, which this reply
            // leaves out.
            JSONObject arr = Store.o("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + now + id,
                    "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())), "timestamp", (int) now);
            // This sign is the MD5 of the JSON text; WeChat Pay signs the sorted key=value pairs
            // together with the merchant key.
            arr.put("sign", md5(arr.toJSONString()).toUpperCase());
            return reply(200, JSON, Store.o("status", "200", "arr", arr).toJSONString());
        }
        String order = "app_id=2021000000000000&biz_content=" + enc("{\"out_trade_no\":\"" + id + "\",\"total_amount\":\""
                + Store.fmt(due) + "\",\"subject\":\"洗车\",\"product_code\":\"QUICK_MSECURITY_PAY\"}")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(LocalDateTime.now().format(Store.TIME)) + "&version=1.0";
        // With sign_type RSA2, Alipay expects a base64 SHA256withRSA signature of the sorted
        // parameters; this stub appends the MD5 hex of the string as built.
        return reply(200, TEXT, order + "&sign=" + md5(order));
    }

    private static Reply reply(int code, String type, String body) {
        return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
