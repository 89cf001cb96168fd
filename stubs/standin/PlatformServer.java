// Stand-in for the game platform's HTTP server: the SDK's 36 UrlManager endpoints on 127.0.0.1, answered from in-memory state.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PlatformServer {
    public static final int OK = 200, REFUSED = 400, NOT_FOUND = 404, LOGIN_OVERDUE = 1001;
    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList("SdkInit", "getAppLogin",
            "getUserTelRgistAndLogin", "onKeylogin", "logout", "getUserInfoUrl", "getUserInfoSet", "getpayaccount",
            "getusergamemoney", "getMSGCodeUrl", "getBindPhoneCode", "getBindPhoneUrl", "bindNewPWD", "getChangePwdUrl",
            "getRate", "getpaygame", "getRepTYBpay", "weiduan_pay", "checkorder", "getGameGiftUrl", "getGiftUrl",
            "getMyListGiftUrl", "getMyCouponUrl", "getCouponUrl", "getpromotion", "getAddidurl", "getSetdefaultId",
            "getNewsList", "newsSetting", "getMSGClearUrl", "getGameNoticeUrl", "getPublicNoticeUrl",
            "getNewMsgNoticeUrl", "getRoleTradelist", "uploadFile_64", "uploadmemberinfo"));
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("SdkInit", "getAppLogin",
            "getUserTelRgistAndLogin", "onKeylogin", "logout", "getMSGCodeUrl", "getBindPhoneCode", "bindNewPWD"));
    /** Pay ways answered with a pay configuration (an unpaid order); "gamepay" and "ptb" are paid at once. */
    private static final Set<String> CONFIG_WAYS = new HashSet<>(Arrays.asList("alipay", "alipayh5", "z_pay_ali_pay",
            "officialweixin", "weixin", "nowweixin", "spay_small", "z_pay_wei_xin"));
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static class Game {
        public final String id;
        public String name, noticeTitle, noticeContent;
        public double rate = 1, bonusPoints = 1;
        public int scene = 1, goappalipay, goappwechat;
        public List<String> payway = new ArrayList<>(), tybPayway = new ArrayList<>();
        public final List<Coupon> promotions = new CopyOnWriteArrayList<>();
        public final List<Gift> gifts = new CopyOnWriteArrayList<>();

        Game(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Account {
        public final String memId, username;
        /** identity: an unverified one is all stars, as the SDK expects; a verified one stays masked. */
        public String password, payPassword = "", nickname, avatar = "", phone = "", identity = "******************", name = "";
        public int memberlevel, integral;
        public BigDecimal tyb = BigDecimal.ZERO, balance = BigDecimal.ZERO;
        public final List<Sub> subaccounts = new CopyOnWriteArrayList<>();
        public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
        public final List<News> news = new CopyOnWriteArrayList<>();
        public final Set<Integer> promotionsTaken = ConcurrentHashMap.newKeySet();
        /** game_id -> the role last reported by uploadmemberinfo. */
        public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
        /** server_id sent with the last logout. */
        public String serverId = "";

        Account(String memId, String username, String password) {
            this.memId = memId;
            this.username = username;
            this.password = password;
            this.nickname = username;
        }
    }

    public static class Sub {
        public final String memId;
        public final String nickname;

        Sub(String memId, String nickname) {
            this.memId = memId;
            this.nickname = nickname;
        }
    }

    public static class Coupon {
        public final int id, type;
        public final String gameId, title, condition;
        public final double value;
        public boolean used;

        Coupon(int id, String gameId, String title, double value, String condition, int type) {
            this.id = id;
            this.gameId = gameId;
            this.title = title;
            this.value = value;
            this.condition = condition;
            this.type = type;
        }
    }

    public static class News {
        public final int id, type;
        public final String title, content;
        public int isread;

        News(int id, int type, String title, String content) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
        }
    }

    public static class Gift {
        public final int id;
        public final String title;
        public final Deque<String> codes = new ArrayDeque<>();
        /** username -> the code handed out. */
        public final Map<String, String> claimed = new LinkedHashMap<>();

        Gift(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static class Order {
        public final String orderNo, username, gameId;
        public String payway;
        /** amount: the game's price (top-up: the coins bought); realAmount: what the user is charged. */
        public final BigDecimal amount, realAmount;
        /** Coins credited when a top-up order is paid; null for in-game orders. */
        public final BigDecimal coins;
        public final Coupon coupon;
        public boolean paid;

        Order(String orderNo, String username, String gameId, String payway, BigDecimal amount, BigDecimal realAmount,
              BigDecimal coins, Coupon coupon) {
            this.orderNo = orderNo;
            this.username = username;
            this.gameId = gameId;
            this.payway = payway;
            this.amount = amount;
            this.realAmount = realAmount;
            this.coins = coins;
            this.coupon = coupon;
        }
    }

    public static class Trade {
        public final String gameId, title, price, roleName;
        public boolean dealt;

        Trade(String gameId, String title, String price, String roleName, boolean dealt) {
            this.gameId = gameId;
            this.title = title;
            this.price = price;
            this.roleName = roleName;
            this.dealt = dealt;
        }
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Map<String, Game> games = new ConcurrentHashMap<>();
    /** username -> account. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> username. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Trade> trades = new CopyOnWriteArrayList<>();
    /** image name (served at /img/name) -> bytes. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** mobile -> the last code sent to it. */
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    /** Version the SDK must have at least; null = no update. */
    public volatile String requiredVersion;
    public volatile int hasidcard;
    public volatile String publicNoticeTitle = "平台公告", publicNoticeContent = "为了您的账号安全，请尽快绑定手机号。";

    private final Random random = new Random();
    private int nextId = 100;
    private int nextMemId = 10000;
    private HttpServer http;

    public PlatformServer() {
        Game game = new Game("1001", "示例游戏");
        game.payway.addAll(Arrays.asList("alipay", "officialweixin", "gamepay"));
        game.tybPayway.addAll(Arrays.asList("alipayh5", "officialweixin", "ptb"));
        game.noticeTitle = "开服公告";
        game.noticeContent = "新服「星辰」今日10:00开启，欢迎体验。";
        game.promotions.add(new Coupon(id(), game.id, "首充满100减10", 10, "100", 5));
        game.promotions.add(new Coupon(id(), game.id, "游戏满50减5", 5, "50", 6));
        game.gifts.add(gift("新手礼包", 5));
        game.gifts.add(gift("VIP专属礼包", 2));
        games.put(game.id, game);
        trades.add(new Trade(game.id, "60级战士 全套装备", "388.00", "剑舞红尘", false));
        trades.add(new Trade(game.id, "45级法师 稀有坐骑", "120.00", "星河", true));
        trades.add(new Trade(game.id, "70级刺客 满级宠物", "888.00", "夜影", false));

        Account demo = addAccount("demo", "123456");
        demo.nickname = "演示玩家";
        demo.payPassword = "123456";
        demo.tyb = new BigDecimal("100.00");
        demo.balance = new BigDecimal("200.00");
        demo.integral = 50;
        demo.memberlevel = 1;
        demo.identity = "110101**********34";
        demo.name = "张*";
        demo.coupons.add(new Coupon(id(), game.id, "充值满50减5", 5, "50", 5));
        demo.coupons.add(new Coupon(id(), game.id, "游戏满30减3", 3, "30", 6));
        demo.news.add(new News(id(), 1, "欢迎加入", "欢迎来到示例平台，祝您游戏愉快。"));
        News read = new News(id(), 1, "充值到账通知", "您充值的100宇币已到账。");
        read.isread = 1;
        demo.news.add(read);
    }

    public static PlatformServer start(int port) {
        PlatformServer server = new PlatformServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "PlatformServer");
            t.setDaemon(true);
            return t;
        }));
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("PlatformServer on " + server.url());
        Thread.currentThread().join();
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    public Account byToken(String token) {
        String username = token == null ? null : tokens.get(token);
        return username == null ? null : accounts.get(username);
    }

    /** Creates an account with one sub-account. */
    public synchronized Account addAccount(String username, String password) {
        Account a = new Account(String.valueOf(++nextMemId), username, password);
        a.subaccounts.add(new Sub(String.valueOf(++nextMemId), "小号1"));
        accounts.put(username, a);
        return a;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.length() > 1 ? path.substring(1) : "";
            if ("GET".equals(ex.getRequestMethod())) {
                if (name.startsWith("img/")) {
                    byte[] img = images.get(name.substring(4));
                    send(ex, img != null ? img : png(name), img != null && img[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
                } else {
                    send(ex, page(name, ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                }
                return;
            }
            int code = OK;
            String msg = "ok";
            Object data = null;
            try {
                Map<String, String> p = params(ex);
                synchronized (this) {
                    data = call(name, p);
                }
            } catch (Refusal r) {
                code = r.code;
                msg = r.getMessage();
            } catch (JsonParseException | IllegalStateException e) {
                code = REFUSED;
                msg = "请求格式错误";
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                msg = "服务器内部错误";
            }
            send(ex, GSON.toJson(m("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string and body, every value a String; the body is form-urlencoded or a JSON object. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String page(String name, String query) {
        String title = esc(name.isEmpty() ? "首页" : name);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        Map<String, String> q = new LinkedHashMap<>();
        form(query, q);
        for (Map.Entry<String, String> e : q.entrySet()) {
            html.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 single-colour RGB PNG, the colour taken from the name. */
    static byte[] png(String seed) {
        int size = 32, rgb = seed.hashCode() | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            deflated.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- endpoints

    private Object call(String name, Map<String, String> p) {
        if (!ENDPOINTS.contains(name)) {
            throw new Refusal(NOT_FOUND, "接口不存在");
        }
        Account a = NO_TOKEN.contains(name) ? null : user(p);
        switch (name) {
            case "SdkInit":
                return init(game(p), s(p, "version"));
            case "getAppLogin":
                return login(p);
            case "getUserTelRgistAndLogin":
                return register(p);
            case "onKeylogin": {
                game(p);
                String password = String.format("%08d", random.nextInt(100000000));
                Map<String, Object> data = session(addAccount(freeName(), password));
                data.put("password", password);
                return data;
            }
            case "logout": {
                Account out = byToken(s(p, "token"));
                if (out != null) {
                    out.serverId = s(p, "server_id");
                }
                return m("status", tokens.remove(s(p, "token")) != null ? 1 : 0);
            }
            case "getUserInfoUrl":
                return userInfo(a);
            case "getUserInfoSet":
                return setProfile(a, s(p, "nickname"), s(p, "avatar"));
            case "getpayaccount":
                return wallet(a, games.get(s(p, "game_id")));
            case "getusergamemoney":
                return m("remain", fmt(a.tyb));
            case "getMSGCodeUrl":
            case "getBindPhoneCode":
                smsOutbox.put(mobile(p), String.format("%06d", random.nextInt(1000000)));
                return m("status", 1);
            case "getBindPhoneUrl":
                return bindPhone(a, mobile(p), s(p, "code"));
            case "bindNewPWD":
                return resetPassword(mobile(p), s(p, "password"), s(p, "code"));
            case "getChangePwdUrl":
                return changePassword(a, s(p, "oldpassword"), s(p, "password"));
            case "getRate": {
                Game g = game(p);
                return m("rate", g.rate, "payway", g.payway, "tyb_payway", g.tybPayway, "scene", g.scene,
                        "bonus_points", g.bonusPoints, "goappalipay", g.goappalipay, "goappwechat", g.goappwechat);
            }
            case "getpaygame":
                return payGame(a, game(p), p);
            case "getRepTYBpay":
                return topUp(a, game(p), p);
            case "weiduan_pay":
                return payOrder(a, p);
            case "checkorder": {
                Order o = order(a, s(p, "order_no"));
                return m("order_id", o.orderNo, "amount", fmt(o.amount), "real_amount", fmt(o.realAmount),
                        "status", o.paid ? 1 : 0);
            }
            case "getGameGiftUrl": {
                List<Object> list = new ArrayList<>();
                for (Gift gift : game(p).gifts) {
                    list.add(m("gift_id", gift.id, "title", gift.title, "code", gift.claimed.getOrDefault(a.username, "")));
                }
                return m("datalist", list);
            }
            case "getGiftUrl":
                return claimGift(a, num(s(p, "gift_id"), 0));
            case "getMyListGiftUrl":
                return myGifts(a, s(p, "game_id"), num(s(p, "page"), 1));
            case "getMyCouponUrl":
                return myCoupons(a, s(p, "game_id"), "1".equals(s(p, "available")));
            case "getCouponUrl":
                return takeCoupon(a, game(p), num(s(p, "coupon_id"), 0));
            case "getpromotion": {
                List<Object> list = new ArrayList<>();
                for (Coupon c : game(p).promotions) {
                    if (!a.promotionsTaken.contains(c.id)) {
                        list.add(coupon(c));
                    }
                }
                return m("data", list);
            }
            case "getAddidurl":
                return addSub(a, s(p, "nickname").trim());
            case "getSetdefaultId":
                return setDefaultSub(a, s(p, "cp_id"));
            case "getNewsList":
                return newsList(a, num(s(p, "type"), 0), num(s(p, "page"), 1));
            case "newsSetting":
                return newsSetting(a, s(p, "actiontype"), num(s(p, "m_id"), 0));
            case "getMSGClearUrl": {
                int type = num(s(p, "actiontype"), 0), cleared = 0;
                for (News n : a.news) {
                    if ((type <= 0 || n.type == type) && n.isread == 0) {
                        n.isread = 1;
                        cleared++;
                    }
                }
                return m("status", 1, "cleared", cleared);
            }
            case "getGameNoticeUrl": {
                Game g = game(p);
                return g.noticeTitle == null ? null : m("title", g.noticeTitle, "content", g.noticeContent);
            }
            case "getPublicNoticeUrl":
                return publicNoticeTitle == null ? null : m("title", publicNoticeTitle, "content", publicNoticeContent);
            case "getNewMsgNoticeUrl":
                return m("count", unread(a, 0));
            case "getRoleTradelist":
                return tradeList(s(p, "game_id"), s(p, "sort"), "1".equals(s(p, "onlydeal")),
                        num(s(p, "page"), 1), num(s(p, "length"), PAGE_SIZE));
            case "uploadFile_64":
                return upload(a, s(p, "file"));
            default: // uploadmemberinfo
                return uploadRole(a, p);
        }
    }

    private Map<String, Object> init(Game g, String version) {
        boolean update = requiredVersion != null && compareVersions(version, requiredVersion) < 0;
        String base = url();
        return m("realname", base + "/realname", "hasidcard", hasidcard, "update", update ? 1 : 0,
                "packageurl", base + "/download/" + g.id, "payurl", base + "/payurl",
                "jifenjieshao", "每充值1元可获得" + BigDecimal.valueOf(g.bonusPoints).stripTrailingZeros().toPlainString() + "积分，积分可兑换礼包和优惠券。",
                "vipjieshao", "VIP等级随累计充值提升，等级越高福利越多。",
                "noalipay_text", "未检测到支付宝客户端，请先安装支付宝。",
                "nowechat_text", "未检测到微信客户端，请先安装微信。",
                "indexconfig", Arrays.asList(m("title", "消费记录", "httpurl", base + "/payrecord"),
                        m("title", "客服中心", "httpurl", base + "/service")));
    }

    private Map<String, Object> login(Map<String, String> p) {
        game(p);
        String username = s(p, "username").trim(), password = s(p, "password");
        if (username.isEmpty()) {
            throw refuse("用户名不能为空");
        }
        if (password.isEmpty()) {
            throw refuse("密码不能为空");
        }
        Account a = accounts.get(username);
        if (a == null) {
            throw refuse("用户不存在");
        }
        if (!a.password.equals(password)) {
            throw refuse("密码错误");
        }
        return session(a);
    }

    /** Phone registration (mobile + SMS code), account registration (username) or password-only registration. */
    private Map<String, Object> register(Map<String, String> p) {
        game(p);
        String password = s(p, "password");
        if (p.containsKey("mobile")) {
            String mobile = mobile(p);
            if (accounts.containsKey(mobile) || byPhone(mobile) != null) {
                throw refuse("该手机号已注册");
            }
            if (password.isEmpty()) {
                throw refuse("密码不能为空");
            }
            checkCode(mobile, s(p, "code"));
            Account a = addAccount(mobile, password);
            a.phone = mobile;
            return session(a);
        }
        String username = p.containsKey("username") ? s(p, "username").trim() : freeName();
        if (username.isEmpty()) {
            throw refuse("用户名不能为空");
        }
        if (accounts.containsKey(username)) {
            throw refuse("用户名已存在");
        }
        if (password.isEmpty()) {
            throw refuse("密码不能为空");
        }
        return session(addAccount(username, password));
    }

    private Map<String, Object> session(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, a.username);
        return m("mem_id", a.memId, "token", token, "username", a.username, "subaccount", subs(a));
    }

    private Map<String, Object> userInfo(Account a) {
        return m("username", a.username, "nickname", a.nickname, "avatar", avatar(a), "phone", a.phone,
                "identity", a.identity, "name", a.name, "memberlevel", a.memberlevel,
                "gamecirclemessage", unread(a, 2), "tastmessage", unread(a, 3));
    }

    private Map<String, Object> setProfile(Account a, String nickname, String avatar) {
        if (nickname.trim().isEmpty() && avatar.isEmpty()) {
            throw refuse("昵称不能为空");
        }
        if (!nickname.trim().isEmpty()) {
            a.nickname = nickname.trim();
        }
        if (!avatar.isEmpty()) {
            a.avatar = avatar;
        }
        return m("nickname", a.nickname, "avatar", avatar(a));
    }

    private Map<String, Object> wallet(Account a, Game g) {
        int unread = unread(a, 0);
        int coupons = 0;
        for (Coupon c : a.coupons) {
            if (!c.used && (g == null || c.gameId.equals(g.id))) {
                coupons++;
            }
        }
        return m("hasnewnotice", unread > 0 ? 1 : 0, "redindex", unread, "tyb_num", fmt(a.tyb), "balance", fmt(a.balance),
                "nickname", a.nickname, "avatar", avatar(a), "game_icon", g == null ? "" : url() + "/img/game_" + g.id + ".png",
                "game_name", g == null ? "" : g.name, "coupon_num", String.valueOf(coupons), "integral", String.valueOf(a.integral));
    }

    private Map<String, Object> bindPhone(Account a, String mobile, String code) {
        Account owner = byPhone(mobile);
        if (owner != null && owner != a) {
            throw refuse("该手机号已被绑定");
        }
        checkCode(mobile, code);
        a.phone = mobile;
        return m("status", 1, "phone", mobile);
    }

    private Map<String, Object> resetPassword(String mobile, String password, String code) {
        Account a = byPhone(mobile);
        if (a == null) {
            throw refuse("该手机号未绑定账号");
        }
        if (password.isEmpty()) {
            throw refuse("密码不能为空");
        }
        checkCode(mobile, code);
        a.password = password;
        return m("status", 1);
    }

    private Map<String, Object> changePassword(Account a, String oldPassword, String password) {
        if (!a.password.equals(oldPassword)) {
            throw refuse("原密码错误");
        }
        if (password.isEmpty()) {
            throw refuse("新密码不能为空");
        }
        a.password = password;
        return m("status", 1);
    }

    // ---------------------------------------------------------------- pay

    /** In-game order: "gamepay" pays with coins at once, other ways create an unpaid order and answer its pay config. */
    private Map<String, Object> payGame(Account a, Game g, Map<String, String> p) {
        String way = s(p, "payway");
        checkWay(way, g.payway);
        BigDecimal income = money(s(p, "income_amount")), real = money(s(p, "amount"));
        Coupon c = usableCoupon(a, g, num(s(p, "coupon_id"), 0), income, 1, 4, 6);
        if ("gamepay".equals(way)) {
            String paypwd = s(p, "paypwd");
            if (!paypwd.isEmpty() && !paypwd.equals(a.payPassword)) {
                throw refuse("支付密码错误");
            }
            if (a.tyb.compareTo(real) < 0) {
                throw refuse("宇币不足");
            }
            a.tyb = a.tyb.subtract(real);
            Order o = newOrder(a, g, way, income, real, null, c);
            settle(a, o);
            return m("order_no", o.orderNo, "payamount", fmt(real), "remain", fmt(a.tyb));
        }
        return payConfig(newOrder(a, g, way, income, real, null, c));
    }

    /** Coin top-up: "ptb" pays from the balance at once (pay password checked), other ways create an unpaid order. */
    private Map<String, Object> topUp(Account a, Game g, Map<String, String> p) {
        String way = s(p, "payway");
        checkWay(way, g.tybPayway);
        BigDecimal real = money(s(p, "amount"));
        // the client charges (coins - coupon) * rate, so the coins bought are amount / rate + coupon
        BigDecimal coins = g.rate > 0 && g.rate < 10 ? real.divide(BigDecimal.valueOf(g.rate), 2, RoundingMode.HALF_UP) : real;
        int couponId = num(s(p, "coupon_id"), 0);
        Coupon c = usableCoupon(a, g, couponId, coins.add(BigDecimal.valueOf(couponValue(a, couponId))), 5);
        if (c != null) {
            coins = coins.add(BigDecimal.valueOf(c.value));
        }
        if ("ptb".equals(way)) {
            String paypwd = s(p, "paypwd");
            if (paypwd.isEmpty()) {
                throw refuse("请输入支付密码");
            }
            if (a.payPassword.isEmpty()) {
                throw refuse("请先设置支付密码");
            }
            if (!paypwd.equals(a.payPassword)) {
                throw refuse("支付密码错误");
            }
            if (a.balance.compareTo(real) < 0) {
                throw refuse("余额不足");
            }
            a.balance = a.balance.subtract(real);
            Order o = newOrder(a, g, way, coins, real, coins, c);
            settle(a, o);
            return m("order_no", o.orderNo, "payamount", fmt(real), "tyb_num", fmt(a.tyb), "balance", fmt(a.balance));
        }
        return payConfig(newOrder(a, g, way, coins, real, coins, c));
    }

    /** Pays an existing unpaid order of the user ("微端"). */
    private Map<String, Object> payOrder(Account a, Map<String, String> p) {
        Order o = order(a, s(p, "order_no"));
        if (o.paid) {
            throw refuse("订单已支付");
        }
        String way = s(p, "payway");
        Game g = games.get(o.gameId);
        checkWay(way, g == null ? Collections.emptyList() : g.payway);
        if ("gamepay".equals(way)) {
            if (a.tyb.compareTo(o.realAmount) < 0) {
                throw refuse("宇币不足");
            }
            a.tyb = a.tyb.subtract(o.realAmount);
            o.payway = way;
            settle(a, o);
            return m("order_no", o.orderNo, "payamount", fmt(o.realAmount), "remain", fmt(a.tyb));
        }
        o.payway = way;
        return payConfig(o);
    }

    private static void checkWay(String way, List<String> offered) {
        if (!offered.contains(way)) {
            throw refuse("该支付方式未开通");
        }
        if (!"gamepay".equals(way) && !"ptb".equals(way) && !CONFIG_WAYS.contains(way)) {
            throw refuse("暂不支持该支付方式");
        }
    }

    private Order newOrder(Account a, Game g, String way, BigDecimal amount, BigDecimal real, BigDecimal coins, Coupon c) {
        String no = "TY" + System.currentTimeMillis() + String.format("%04d", id() % 10000);
        Order o = new Order(no, a.username, g.id, way, amount, real, coins, c);
        orders.put(no, o);
        return o;
    }

    /** Marks the order paid: uses its coupon, credits the coins of a top-up, or the points of an in-game order. */
    private void settle(Account a, Order o) {
        o.paid = true;
        if (o.coupon != null) {
            o.coupon.used = true;
        }
        if (o.coins != null) {
            a.tyb = a.tyb.add(o.coins);
        } else {
            Game g = games.get(o.gameId);
            double points = g == null ? 0 : o.amount.doubleValue() * g.bonusPoints;
            if (o.coupon != null && o.coupon.type == 4) {
                points *= o.coupon.value;
            }
            a.integral += (int) points;
        }
    }

    /** The answer for a pay way that needs the user to pay elsewhere: the order stays unpaid. */
    private Map<String, Object> payConfig(Order o) {
        String amount = fmt(o.realAmount);
        String page = "?order_no=" + o.orderNo + "&amount=" + amount;
        String token = Long.toHexString(random.nextLong());
        switch (o.payway) {
            case "alipay":
                return m("payamount", amount, "order_no", o.orderNo, "alipayconfig", "out_trade_no=" + o.orderNo
                        + "&total_amount=" + amount + "&subject=" + enc(games.get(o.gameId).name)
                        + "&notify_url=" + enc(url() + "/notify"));
            case "alipayh5":
                return m("payamount", amount, "order_no", o.orderNo, "alipayconfig", m("url", url() + "/alipayh5" + page));
            case "z_pay_ali_pay":
                return m("payamount", amount, "order_no", o.orderNo, "zpayconfig", m("url", url() + "/zpay" + page));
            case "z_pay_wei_xin":
                return m("payamount", amount, "order_no", o.orderNo, "zpayconfig", m("url", enc(url() + "/zpay" + page)));
            case "officialweixin":
                return m("officialweixinconfig", url() + "/wxpay" + page, "order_no", o.orderNo,
                        "payamount", o.realAmount.doubleValue());
            case "spay_small":
                return m("payamount", amount, "order_no", o.orderNo, "spayconfig", m("token_id", token,
                        "wx_app_id", "wx" + o.gameId, "wx_mini_id", "gh_" + o.gameId, "wx_mini_type", "0"));
            default: // weixin, nowweixin
                return m("payamount", amount, "order_no", o.orderNo,
                        "weixin".equals(o.payway) ? "spayconfig" : "nowpayconfig",
                        m("token_id", token, "pay_info", "mhtOrderNo=" + o.orderNo + "&mhtOrderAmt=" + amount));
        }
    }

    private Order order(Account a, String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !o.username.equals(a.username)) {
            throw refuse("订单不存在");
        }
        return o;
    }

    /** The user's unused coupon with this id, of one of the given types, whose condition the amount meets; null for id <= 0. */
    private static Coupon usableCoupon(Account a, Game g, int id, BigDecimal amount, int... types) {
        if (id <= 0) {
            return null;
        }
        for (Coupon c : a.coupons) {
            if (c.id == id && !c.used && c.gameId.equals(g.id)) {
                for (int type : types) {
                    if (c.type == type) {
                        if (amount.compareTo(new BigDecimal(c.condition)) < 0) {
                            throw refuse("未满足优惠券使用条件");
                        }
                        return c;
                    }
                }
            }
        }
        throw refuse("优惠券不可用");
    }

    private static double couponValue(Account a, int id) {
        for (Coupon c : a.coupons) {
            if (c.id == id) {
                return c.value;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- gifts, coupons, sub-accounts

    private Map<String, Object> claimGift(Account a, int giftId) {
        for (Game g : games.values()) {
            for (Gift gift : g.gifts) {
                if (gift.id == giftId) {
                    if (gift.claimed.containsKey(a.username)) {
                        throw refuse("已领取过该礼包");
                    }
                    if (gift.codes.isEmpty()) {
                        throw refuse("礼包已领完");
                    }
                    String code = gift.codes.poll();
                    gift.claimed.put(a.username, code);
                    return m("status", 1, "code", code);
                }
            }
        }
        throw refuse("礼包不存在");
    }

    private Map<String, Object> myGifts(Account a, String gameId, int page) {
        List<Object> list = new ArrayList<>();
        for (Game g : games.values()) {
            if (gameId.isEmpty() || g.id.equals(gameId)) {
                for (Gift gift : g.gifts) {
                    String code = gift.claimed.get(a.username);
                    if (code != null) {
                        list.add(m("gift_id", gift.id, "title", gift.title, "code", code));
                    }
                }
            }
        }
        return m("datalist", page(list, page, PAGE_SIZE));
    }

    private List<Object> myCoupons(Account a, String gameId, boolean available) {
        List<Object> list = new ArrayList<>();
        for (Coupon c : a.coupons) {
            if ((gameId.isEmpty() || c.gameId.equals(gameId)) && (!available || !c.used)) {
                list.add(coupon(c));
            }
        }
        return list;
    }

    private Map<String, Object> takeCoupon(Account a, Game g, int promotionId) {
        for (Coupon offer : g.promotions) {
            if (offer.id == promotionId) {
                if (!a.promotionsTaken.add(offer.id)) {
                    throw refuse("已领取过该优惠券");
                }
                Coupon c = new Coupon(id(), g.id, offer.title, offer.value, offer.condition, offer.type);
                a.coupons.add(c);
                return m("status", 1, "id", c.id);
            }
        }
        throw refuse("优惠券不存在");
    }

    private Map<String, Object> addSub(Account a, String nickname) {
        if (nickname.isEmpty()) {
            throw refuse("小号昵称不能为空");
        }
        for (Sub sub : a.subaccounts) {
            if (sub.nickname.equals(nickname)) {
                throw refuse("小号昵称已存在");
            }
        }
        Sub sub = new Sub(String.valueOf(++nextMemId), nickname);
        a.subaccounts.add(sub);
        return m("mem_id", sub.memId, "nickname", sub.nickname);
    }

    private Map<String, Object> setDefaultSub(Account a, String memId) {
        for (Sub sub : a.subaccounts) {
            if (sub.memId.equals(memId)) {
                a.subaccounts.remove(sub);
                a.subaccounts.add(0, sub);
                return m("status", 1, "subaccount", subs(a));
            }
        }
        throw refuse("小号不存在");
    }

    // ---------------------------------------------------------------- news, trades, uploads

    private Map<String, Object> newsList(Account a, int type, int page) {
        List<Object> list = new ArrayList<>();
        for (int i = a.news.size() - 1; i >= 0; i--) {
            News n = a.news.get(i);
            if (type <= 0 || n.type == type) {
                list.add(m("id", n.id, "title", n.title, "content", n.content, "isread", n.isread));
            }
        }
        return m("data", page(list, page, PAGE_SIZE));
    }

    private Map<String, Object> newsSetting(Account a, String action, int id) {
        for (News n : a.news) {
            if (n.id == id) {
                if ("read".equals(action)) {
                    n.isread = 1;
                } else if ("delete".equals(action)) {
                    a.news.remove(n);
                } else {
                    throw refuse("不支持的操作");
                }
                return m("status", 1);
            }
        }
        throw refuse("消息不存在");
    }

    private Map<String, Object> tradeList(String gameId, String sort, boolean onlyDeal, int page, int length) {
        List<Trade> found = new ArrayList<>();
        for (Trade t : trades) {
            if ((gameId.isEmpty() || t.gameId.equals(gameId)) && (!onlyDeal || t.dealt)) {
                found.add(0, t);
            }
        }
        if ("1".equals(sort) || "2".equals(sort)) {
            Comparator<Trade> byPrice = Comparator.comparing(t -> new BigDecimal(t.price));
            found.sort("1".equals(sort) ? byPrice : byPrice.reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Trade t : found) {
            list.add(m("title", t.title, "price", t.price, "role_name", t.roleName));
        }
        return m("data", page(list, page, length));
    }

    private Map<String, Object> upload(Account a, String file) {
        String text = file.startsWith("data:") ? file.substring(file.indexOf(',') + 1) : file;
        if (text.trim().isEmpty()) {
            throw refuse("图片不能为空");
        }
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw refuse("图片格式错误");
        }
        boolean isPng = img.length > 8 && img[0] == (byte) 0x89 && img[1] == 'P';
        boolean isJpeg = img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8;
        if (!isPng && !isJpeg) {
            throw refuse("图片格式错误");
        }
        String name = "u" + a.memId + "_" + id() + (isPng ? ".png" : ".jpg");
        images.put(name, img);
        return m("url", url() + "/img/" + name);
    }

    private Map<String, Object> uploadRole(Account a, Map<String, String> p) {
        if (s(p, "roleid").isEmpty()) {
            throw refuse("角色ID不能为空");
        }
        String cpId = s(p, "cp_id");
        boolean known = cpId.isEmpty();
        for (Sub sub : a.subaccounts) {
            known |= sub.memId.equals(cpId);
        }
        if (!known) {
            throw refuse("小号不存在");
        }
        Map<String, String> role = new LinkedHashMap<>(p);
        role.remove("token");
        a.roles.put(s(p, "game_id"), role);
        return m("status", 1);
    }

    // ---------------------------------------------------------------- helpers

    private Account user(Map<String, String> p) {
        Account a = byToken(s(p, "token"));
        if (a == null) {
            throw new Refusal(LOGIN_OVERDUE, "登录已过期，请重新登录");
        }
        return a;
    }

    private Game game(Map<String, String> p) {
        Game g = games.get(s(p, "game_id"));
        if (g == null) {
            throw refuse("游戏不存在");
        }
        return g;
    }

    private Account byPhone(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = s(p, "mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            throw refuse("手机号格式不正确");
        }
        return mobile;
    }

    /** The code must be the last one sent to this mobile; it is used up. */
    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsOutbox.get(mobile))) {
            throw refuse("验证码错误");
        }
        smsOutbox.remove(mobile);
    }

    private String freeName() {
        String name;
        do {
            name = "ty" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String avatar(Account a) {
        return a.avatar.isEmpty() ? url() + "/img/avatar_" + a.memId + ".png" : a.avatar;
    }

    private static int unread(Account a, int type) {
        int n = 0;
        for (News news : a.news) {
            if (news.isread == 0 && (type <= 0 || news.type == type)) {
                n++;
            }
        }
        return n;
    }

    private static List<Object> subs(Account a) {
        List<Object> list = new ArrayList<>();
        for (Sub sub : a.subaccounts) {
            list.add(m("mem_id", sub.memId, "nickname", sub.nickname));
        }
        return list;
    }

    private static Map<String, Object> coupon(Coupon c) {
        return m("id", c.id, "title", c.title, "value", c.value, "condition", c.condition, "type", c.type);
    }

    private Gift gift(String title, int count) {
        Gift gift = new Gift(id(), title);
        for (int i = 0; i < count; i++) {
            gift.codes.add(Long.toString(Math.abs(random.nextLong()), 36).toUpperCase().substring(0, 10));
        }
        return gift;
    }

    private synchronized int id() {
        return ++nextId;
    }

    private static List<Object> page(List<Object> list, int page, int size) {
        int from = Math.max(0, (page - 1) * Math.max(1, size));
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + Math.max(1, size)));
    }

    static int compareVersions(String a, String b) {
        long[] x = numbers(a), y = numbers(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? x[i] : 0, v = i < y.length ? y[i] : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long[] numbers(String version) {
        List<Long> parts = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d{1,18}").matcher(version);
        while (matcher.find()) {
            parts.add(Long.parseLong(matcher.group()));
        }
        long[] out = new long[parts.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = parts.get(i);
        }
        return out;
    }

    private static BigDecimal money(String value) {
        try {
            BigDecimal v = new BigDecimal(value.trim());
            if (v.signum() > 0) {
                return v.setScale(2, RoundingMode.HALF_UP);
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse("金额错误");
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int num(String value, int def) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Refusal refuse(String msg) {
        return new Refusal(REFUSED, msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
