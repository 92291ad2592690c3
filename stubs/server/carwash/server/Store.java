/*
 * Part of the small in-memory replacement of the app's backend, for tests and the start: the state
 * (users, cars, services, orders, coupons, payments) and the JSON services of index.php.
 */
package carwash.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend's state and its services. {@link #call} answers {@code {"ret":200,"msg":"","data":
 * {"msgcode":0,"msg":...,"data":...}}}, or a non-zero msgcode with the reason of a refusal.
 */
final class Store {

    static final class User {
        String id, mobile = "", password = "", openid = "", username = "", nickname = "", headimgurl = "img/head.png";
        BigDecimal money = BigDecimal.ZERO;
        Charge deposit;
        String[] card;
    }

    static final class Car {
        String id, userId, chexing, chezuo, color, chepai;
    }

    static final class Service {
        String id, name;
        BigDecimal price;
    }

    static final class Washer {
        String id, name, mobile;
        double lat, lng;
    }

    static final class Coupon {
        String id, userId;
        BigDecimal jine, min;
        LocalDate begin, end;
        boolean used;

        int state() {
            return used ? 2 : end.isBefore(LocalDate.now()) ? 3 : 1;
        }
    }

    static final class Order {
        String id, sn, userId, address, time, beizhu = "", pinglun = "", fenshu = "", huifu = "";
        Service service;
        Car car;
        Washer washer;
        Coupon coupon;
        BigDecimal amount, fee;
        int state = 1;
    }

    /** A recharge or a deposit order. */
    static final class Charge {
        String id, userId, payment = "";
        BigDecimal amount;
        boolean deposit, paid;
        long paidTime;
    }

    /** A refusal: its msgcode and message. */
    static final class No extends RuntimeException {
        final int code;

        No(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final BigDecimal DEPOSIT = new BigDecimal("99");
    static final double RANGE = 5000;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private int seq;
    private final Random random = new Random();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, Service> services = new LinkedHashMap<>();
    final List<Washer> washers = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Charge> charges = new LinkedHashMap<>();
    /** What a WeChat or Alipay notify settles, by order, recharge or deposit id. */
    final Map<String, Runnable> pending = new HashMap<>();
    /** Balance spending: user id, amount such as "-30.00", time. */
    final List<String[]> spending = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final List<String> addresses = new ArrayList<>();
    /** Car bindings: "userId 车型 车牌号 所有人 mobile". */
    final List<String> carBindings = new ArrayList<>();
    final WeChatSignIn weChat = new WeChatSignIn();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store() {
        service("普通洗车", "30");
        service("精致洗车", "50");
        service("打蜡养护", "80");
        service("内饰清洁", "120");
        washer("张师傅", "13800000001", 39.9100, 116.3980);
        washer("李师傅", "13800000002", 39.9050, 116.4020);
        washer("王师傅", "13800000003", 39.9150, 116.3900);
    }

    String next() {
        return String.valueOf(++seq);
    }

    private void service(String name, String price) {
        Service s = new Service();
        s.id = next();
        s.name = name;
        s.price = new BigDecimal(price);
        services.put(s.id, s);
    }

    Washer washer(String name, String mobile, double lat, double lng) {
        Washer w = new Washer();
        w.id = next();
        w.name = name;
        w.mobile = mobile;
        w.lat = lat;
        w.lng = lng;
        washers.add(w);
        return w;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    String call(String service, Map<String, String> p) {
        try {
            return answer(service, p);
        } catch (No n) {
            return envelope(n.code, n.getMessage(), null);
        }
    }

    private String answer(String service, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        switch (service) {
            case "Login.SendSmsDy": {
                if (!mobile.matches("1\\d{10}")) {
                    throw new No(1, "手机号码格式错误");
                }
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送", null);
            }
            case "Login.Zhuce1": {
                if (byMobile(mobile) != null) {
                    throw new No(2, "该手机号已注册");
                }
                String password = need(p, "password", "密码不能为空");
                code(mobile, p);
                User u = new User();
                u.id = next();
                u.mobile = mobile;
                u.username = mobile;
                u.password = password;
                users.put(u.id, u);
                return ok("注册成功", null);
            }
            case "Login.UserLogin": {
                User u = byMobile(mobile);
                if (u == null) {
                    throw new No(1, "该用户不存在,请先注册");
                }
                if (u.password.isEmpty() || !u.password.equals(p.get("password"))) {
                    throw new No(2, "密码错误");
                }
                return ok("登录成功", user(u));
            }
            case "Login.ThirdUserLogin": {
                String openid = weChat.openid(p.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(p.get("openid"))) {
                    throw new No(4, "微信授权失败");
                }
                User u = null;
                for (User x : users.values()) {
                    u = x.openid.equals(openid) ? x : u;
                }
                if (u == null) {
                    u = new User();
                    u.id = next();
                    u.openid = openid;
                    u.username = u.nickname = "微信用户" + u.id;
                    users.put(u.id, u);
                }
                return ok("登录成功", user(u));
            }
            case "Yonghu.Mobile_yn": {
                if (user(p).mobile.isEmpty()) {
                    throw new No(1, "请先绑定手机号");
                }
                return ok("已绑定手机号", null);
            }
            case "Yonghu.BindMobile": {
                User u = user(p);
                User other = byMobile(mobile);
                if (other != null && other != u) {
                    throw new No(2, "该手机号已被其他账号绑定");
                }
                code(mobile, p);
                u.mobile = mobile;
                return ok("绑定成功", null);
            }
            case "Login.UserResetPass": {
                User u = registered(mobile);
                String password = need(p, "new_pass", "密码不能为空");
                if (!password.equals(p.get("repassword"))) {
                    throw new No(3, "两次输入的密码不一致");
                }
                code(mobile, p);
                u.password = password;
                return ok("密码重置成功", null);
            }
            case "Login.UserChangePasswor": {
                User u = registered(mobile);
                if (!u.password.equals(p.get("oldPassword"))) {
                    throw new No(3, "旧密码错误");
                }
                String password = need(p, "newPassword", "新密码不能为空");
                code(mobile, p);
                u.password = password;
                return ok("密码修改成功", null);
            }
            case "Yonghu.GErenxinxi":
                return ok("获取成功", user(user(p)));
            case "Yonghu.UserInfoEdit": {
                User u = user(p);
                String head = p.getOrDefault("headimgurl", "");
                if (!head.isEmpty()) {
                    try {
                        String path = "upload/head_" + u.id + "_" + next() + ".jpg";
                        uploads.put(path, Base64.getMimeDecoder().decode(head));
                        u.headimgurl = path;
                    } catch (IllegalArgumentException e) {
                        throw new No(2, "头像上传失败");
                    }
                }
                u.username = p.getOrDefault("username", "").isEmpty() ? u.username : p.get("username");
                u.nickname = p.getOrDefault("nickname", "").isEmpty() ? u.nickname : p.get("nickname");
                return ok("修改成功", user(u));
            }
            case "Yonghu.ServiceList": {
                JSONArray a = new JSONArray();
                for (Service s : services.values()) {
                    a.add(o("id", s.id, "name", s.name, "yuan", fmt(s.price)));
                }
                return ok("获取成功", a);
            }
            case "Yonghu.Cheliangadd": {
                Car c = new Car();
                c.userId = user(p).id;
                c.chexing = need(p, "chexing", "请输入车型");
                c.chezuo = p.getOrDefault("chezuo", "");
                c.color = p.getOrDefault("color", "");
                c.chepai = need(p, "chepai", "请输入车牌号");
                c.id = next();
                cars.put(c.id, c);
                return ok("添加成功", null);
            }
            case "Yonghu.CheliangXinxi": {
                String userId = user(p).id;
                JSONArray a = new JSONArray();
                for (Car c : cars.values()) {
                    if (c.userId.equals(userId)) {
                        a.add(car(c));
                    }
                }
                return list(a, "暂无车辆信息");
            }
            case "Yonghu.Car_del":
                if (cars.remove(p.getOrDefault("car_id", "")) == null) {
                    throw new No(1, "车辆不存在");
                }
                return ok("删除成功", null);
            case "Order.Xia_order1":
            case "Order.Xia_order2": {
                User u = user(p);
                Order o = new Order();
                o.service = services.get(p.getOrDefault("service_id", ""));
                o.car = cars.get(p.getOrDefault("car_id", ""));
                if (o.service == null) {
                    throw new No(2, "请选择服务项目");
                }
                if (o.car == null || !o.car.userId.equals(u.id)) {
                    throw new No(3, "请选择车辆");
                }
                o.time = service.endsWith("1") ? LocalDateTime.now().format(TIME) : need(p, "time", "请选择预约时间");
                o.address = p.getOrDefault("address", "");
                o.userId = u.id;
                o.amount = o.service.price;
                o.id = next();
                o.sn = "XC" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
                orders.put(o.id, o);
                return ok("下单成功", o("order_id", o.id, "address", o.address, "time", o.time, "amount", fmt(o.amount)));
            }
            case "Order.Quxiao_order": {
                Order o = order(p.get("order_id"));
                if (o.state != 1) {
                    throw new No(2, "该订单不能取消");
                }
                o.state = 0;
                pending.remove(o.id);
                return ok("订单已取消", null);
            }
            case "Order.Done": {
                User u = user(p);
                Order o = order(p.get("order_id"));
                if (o.state != 1 || !o.userId.equals(u.id)) {
                    throw new No(2, "订单不能支付");
                }
                Coupon c = coupon(u.id, p.get("quan_id"), o.amount);
                BigDecimal fee = fee(p.get("fee"));
                if (u.money.compareTo(fee) < 0) {
                    throw new No(1, "余额不足,请充值");
                }
                u.money = u.money.subtract(fee);
                spending.add(new String[]{u.id, fmt(fee.negate()), LocalDateTime.now().format(TIME)});
                settle(o, p.getOrDefault("beizhu", ""), fee, c);
                return ok("支付成功", null);
            }
            case "Yonghu.Order_list": {
                String userId = user(p).id;
                JSONArray a = new JSONArray();
                for (Order o : orders.values()) {
                    if (o.userId.equals(userId) && String.valueOf(o.state).equals(p.get("status"))) {
                        a.add(0, listItem(o));
                    }
                }
                return list(a, "暂无订单");
            }
            case "Yonghu.Order_detail": {
                Order o = order(p.get("order_id"));
                Washer w = o.washer;
                return ok("获取成功", o("address", o.address, "time", o.time, "beizhu", o.beizhu,
                        "amount", fmt(o.amount), "fee", fmt(o.fee == null ? o.amount : o.fee), "jishi_id", w == null ? "" : w.id,
                        "car_xinxi", car(o.car), "fuwu_xinxi", o("name", o.service.name),
                        "jishi_xinxi", o("username", w == null ? "" : w.name, "mobile", w == null ? "" : w.mobile),
                        "quan_xinxi", o("jine", o.coupon == null ? "" : fmt(o.coupon.jine))));
            }
            case "Yonghu.Order_pinglun": {
                Order o = order(p.get("order_id"));
                if (o.state != 4) {
                    throw new No(2, "订单未完成,不能评价");
                }
                if (!o.pinglun.isEmpty()) {
                    throw new No(3, "该订单已评价");
                }
                o.pinglun = need(p, "user_pinglun", "请填写评价内容");
                o.fenshu = p.getOrDefault("fenshu", "");
                return ok("评价成功", null);
            }
            case "Yonghu.Youhuiquan":
            case "Order.Youhuiquan": {
                String userId = user(p).id;
                BigDecimal amount = service.startsWith("Order") ? fee(p.get("amount")) : null;
                JSONArray a = new JSONArray();
                for (Coupon c : coupons.values()) {
                    boolean fits = amount == null ? String.valueOf(c.state()).equals(p.get("status"))
                            : c.state() == 1 && c.min.compareTo(amount) <= 0;
                    if (c.userId.equals(userId) && fits) {
                        a.add(o("id", c.id, "jine", fmt(c.jine), "min_amount", fmt(c.min),
                                "youxiao_begin", c.begin.toString(), "youxiao_end", c.end.toString()));
                    }
                }
                return list(a, amount == null ? "没有该状态的优惠券" : "暂无可用优惠券");
            }
            case "Yonghu.Jiaoyajin": {
                User u = user(p);
                if (u.deposit == null) {
                    u.deposit = charge(u, DEPOSIT, true);
                }
                return ok("获取成功", o("id", u.deposit.id, "amount", fmt(u.deposit.amount), "is_paid", u.deposit.paid ? "1" : "0"));
            }
            case "Yonghu.Yajin_yn": {
                User u = user(p);
                if (u.deposit == null || !u.deposit.paid) {
                    throw new No(1, "未缴纳押金");
                }
                return ok("已缴纳押金", null);
            }
            case "Yonghu.Tixian": {
                User u = user(p);
                if (u.deposit == null || !u.deposit.paid) {
                    throw new No(1, "您还没有缴纳押金");
                }
                u.deposit = null;
                return ok("提现申请已提交", null);
            }
            case "Yonghu.Chongzhi": {
                User u = user(p);
                BigDecimal amount = fee(p.get("amount"));
                if (amount.signum() <= 0) {
                    throw new No(2, "请输入正确的充值金额");
                }
                return ok("下单成功", o("id", charge(u, amount, false).id));
            }
            case "Yonghu.Chongzhi_log": {
                String userId = user(p).id;
                JSONArray a = new JSONArray();
                for (Charge c : charges.values()) {
                    if (c.userId.equals(userId) && c.paid && !c.deposit) {
                        a.add(0, o("payment", c.payment, "paid_time", String.valueOf(c.paidTime), "amount", fmt(c.amount)));
                    }
                }
                return list(a, "暂无充值记录");
            }
            case "Yonghu.Xiaofei_log": {
                String userId = user(p).id;
                JSONArray a = new JSONArray();
                for (String[] s : spending) {
                    if (s[0].equals(userId)) {
                        a.add(0, o("user_money", s[1], "change_time", s[2]));
                    }
                }
                return list(a, "暂无消费记录");
            }
            case "Yonghu.Yinhangka": {
                User u = user(p);
                if (p.containsKey("车牌号")) {
                    String binding = u.id + " " + need(p, "车型", "号牌种类不能为空") + " " + need(p, "车牌号", "车牌号不能为空")
                            + " " + p.getOrDefault("所有人", "") + " " + mobile;
                    code(mobile, p);
                    carBindings.add(binding);
                    return ok("绑定成功", null);
                }
                String kahao = need(p, "kahao", "卡号不能为空");
                if (kahao.length() < 4) {
                    throw new No(2, "卡号格式错误");
                }
                code(mobile, p);
                u.card = new String[]{next(), p.getOrDefault("kaname", ""), kahao};
                return ok("添加成功", null);
            }
            case "Yonghu.Yinhangka_yn": {
                User u = user(p);
                if (u.card == null) {
                    throw new No(1, "您还没有添加银行卡");
                }
                return ok("获取成功", o("id", u.card[0], "kaname", u.card[1], "kahao", u.card[2]));
            }
            case "Yonghu.Yinhangka_del":
                for (User u : users.values()) {
                    if (u.card != null && u.card[0].equals(p.get("ka_id"))) {
                        u.card = null;
                        return ok("删除成功", null);
                    }
                }
                throw new No(1, "银行卡不存在");
            case "Zaxiang.Fankui1":
                feedback.add(user(p).id + " " + p.getOrDefault("tel", "") + " " + need(p, "content", "请输入反馈内容"));
                return ok("提交成功", null);
            case "Order.Address_add":
                addresses.add(user(p).id + " " + need(p, "name", "联系人不能为空") + " " + need(p, "mobile", "手机号码不能为空")
                        + " " + need(p, "address", "详细地址不能为空"));
                return ok("添加成功", null);
            case "Order.User_weizhi": {
                double lat, lng;
                try {
                    lat = Double.parseDouble(p.get("lat"));
                    lng = Double.parseDouble(p.get("lng"));
                } catch (RuntimeException e) {
                    throw new No(2, "定位失败");
                }
                JSONArray a = new JSONArray();
                for (Washer w : washers) {
                    if (distance(lat, lng, w.lat, w.lng) <= RANGE) {
                        a.add(o("id", w.id, "username", w.name, "lat", String.valueOf(w.lat), "lng", String.valueOf(w.lng)));
                    }
                }
                if (a.isEmpty()) {
                    throw new No(1, "附近暂无洗车员");
                }
                return o("ret", 200, "msg", "", "data", o("msgcode", 0, "msg", "获取成功", "juli", String.valueOf((int) RANGE), "data", a)).toJSONString();
            }
            case "Zaxiang.Lunbotu": {
                JSONArray a = new JSONArray();
                for (int i = 1; i <= 3; i++) {
                    a.add(o("id", String.valueOf(i), "img", "img/lunbo" + i + ".png"));
                }
                return ok("获取成功", a);
            }
            case "Zaxiang.Zhishi": {
                JSONArray a = new JSONArray();
                for (int i = 0; i < Pages.ARTICLES.length; i++) {
                    a.add(o("id", String.valueOf(i + 1), "biaoti", Pages.ARTICLES[i][0], "img", "img/zhishi" + (i + 1) + ".png",
                            "create_time", Pages.ARTICLES[i][1]));
                }
                return ok("获取成功", a);
            }
            case "Zaxiang.Xuzhi":
                return ok("获取成功", Pages.XUZHI);
            case "Zaxiang.Tiaokuan":
                return ok("获取成功", Pages.TIAOKUAN);
            default:
                return o("ret", 400, "msg", "非法请求:服务" + service + "不存在").toJSONString();
        }
    }

    /** Marks an order paid: its remark, fee and coupon, and moves it to 2 wait service. */
    void settle(Order o, String beizhu, BigDecimal fee, Coupon c) {
        o.beizhu = beizhu;
        o.fee = fee;
        o.coupon = c;
        if (c != null) {
            c.used = true;
        }
        o.state = 2;
        pending.remove(o.id);
    }

    /** Marks a recharge (adding it to the balance) or a deposit paid by the given way. */
    void paid(Charge c, String payment) {
        c.paid = true;
        c.payment = payment;
        c.paidTime = System.currentTimeMillis() / 1000;
        if (!c.deposit) {
            User u = users.get(c.userId);
            u.money = u.money.add(c.amount);
        }
        pending.remove(c.id);
    }

    Charge charge(User u, BigDecimal amount, boolean deposit) {
        Charge c = new Charge();
        c.id = next();
        c.userId = u.id;
        c.amount = amount;
        c.deposit = deposit;
        charges.put(c.id, c);
        return c;
    }

    /** The coupon a payment names in quan_id ("无" or empty for none), refused unless usable on amount. */
    Coupon coupon(String userId, String quanId, BigDecimal amount) {
        if (quanId == null || quanId.isEmpty() || quanId.equals("无")) {
            return null;
        }
        Coupon c = coupons.get(quanId);
        if (c == null || !c.userId.equals(userId) || c.state() != 1 || c.min.compareTo(amount) > 0) {
            throw new No(3, "优惠券不可用");
        }
        return c;
    }

    Order order(String id) {
        Order o = orders.get(id == null ? "" : id);
        if (o == null || o.state == 0) {
            throw new No(1, "订单不存在");
        }
        return o;
    }

    private User user(Map<String, String> p) {
        User u = users.get(p.getOrDefault("user_id", ""));
        if (u == null) {
            throw new No(1, "用户不存在");
        }
        return u;
    }

    private User registered(String mobile) {
        User u = byMobile(mobile);
        if (u == null) {
            throw new No(2, "该手机号未注册");
        }
        return u;
    }

    /** Checks the SMS code sent to mobile and uses it up. */
    private void code(String mobile, Map<String, String> p) {
        String code = codes.get(mobile);
        if (code == null || !code.equals(p.get("phoneCode"))) {
            throw new No(1, "验证码错误");
        }
        codes.remove(mobile);
    }

    private static String need(Map<String, String> p, String key, String refusal) {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty()) {
            throw new No(4, refusal);
        }
        return v;
    }

    /** An amount sent as a plain number such as "30.0". */
    static BigDecimal fee(String text) {
        if (text == null || !text.matches("\\d+(\\.\\d+)?")) {
            throw new No(2, "金额错误");
        }
        return new BigDecimal(text);
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JSONObject user(User u) {
        return o("id", u.id, "mobile", u.mobile, "username", u.username, "nickname", u.nickname,
                "headimgurl", u.headimgurl, "user_money", fmt(u.money));
    }

    private static JSONObject car(Car c) {
        return o("car_id", c.id, "chexing", c.chexing, "chezuo", c.chezuo, "color", c.color, "chepai", c.chepai);
    }

    private JSONObject listItem(Order o) {
        User u = users.get(o.userId);
        Washer w = o.washer;
        return o("order_id", o.id, "order_sn", o.sn, "order_status", w == null ? "0" : "1", "service", o.service.name,
                "address", o.address, "time", o.time, "amount", fmt(o.amount), "fee", fmt(o.fee == null ? o.amount : o.fee),
                "user_name", u.nickname.isEmpty() ? u.username : u.nickname, "mobile", u.mobile,
                "jishi_name", w == null ? "" : w.name, "jishi_tel", w == null ? "" : w.mobile,
                "user_pinglun", o.pinglun, "fenshu", o.fenshu, "jishi_huifu", o.huifu,
                "end1", "img/end1_" + o.id + ".png", "end2", "img/end2_" + o.id + ".png");
    }

    private static String list(JSONArray a, String none) {
        if (a.isEmpty()) {
            throw new No(1, none);
        }
        return ok("获取成功", a);
    }

    private static String ok(String msg, Object data) {
        return envelope(0, msg, data);
    }

    private static String envelope(int code, String msg, Object data) {
        return o("ret", 200, "msg", "", "data", o("msgcode", code, "msg", msg, "data", data)).toJSONString();
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }
}
