// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory stand-in for the Shengba backend. App API calls arrive as {@code <base>/app/<name>}
 * (name = the AppInterfaceUtils field). Every route is one {@link Handler} in {@link #routes};
 * the area classes (UserHandlers, WalletHandlers, ...) register theirs in the constructor.
 */
public class StandInServer {

    /** Answers one request: a Map/List is sent as JSON, a String as-is (for the few non-envelope bodies), bytes as a file. */
    public interface Handler {
        Object handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String APP = "/app/";

    // ---- state (tests read it; guard with synchronized (server) when racing the request thread) ----
    /** The seed file as read; areas take their top-level arrays (stores, goods, ...) from it. */
    public final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** token -> user */
    public final Map<String, User> tokens = new HashMap<>();
    /** mobile -> code still waiting to be used (consumed on use) */
    public final Map<String, String> pendingCodes = new HashMap<>();
    /** mobile -> last code issued (kept for tests) */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** Message-centre notices: seed "notices", plus any a test adds. */
    public final List<Notice> notices = new ArrayList<>();
    /** Every user's red packets (add with addRedpack). */
    public final List<Redpack> redpacks = new ArrayList<>();
    /** Every user's mall orders (add with addOrder). */
    public final List<MallOrder> orders = new ArrayList<>();
    /** Every offline payment to a store (add with addConsumeOrder). */
    public final List<ConsumeOrder> consumeOrders = new ArrayList<>();
    /** The online mall's products: seed "onlineGoods". */
    public final List<OnlineGoods> onlineGoods = new ArrayList<>();
    /** Every store's products: seed "goods", plus those added (add with addGoods). */
    public final List<Goods> goods = new ArrayList<>();
    /** The newest release getVersion offers (seed "version"); a test may raise it. */
    public AppVersion version;
    /** Endpoint names (e.g. "getAdList") that answer 503 as an unreachable server would, so the app's onError runs; tests add and remove them. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    /** Whether WeChat's sns/userinfo carries a unionid (only when the app is bound to an open-platform account); a test may clear it. */
    public volatile boolean weChatUnionid = true;
    final SecureRandom random = new SecureRandom();

    final Map<String, Handler> routes = new HashMap<>();
    final Set<String> openRoutes = new HashSet<>();
    private HttpServer http;

    public StandInServer() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the classpath beside StandInServer");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.addAll(seedList("users", User.class));
        goods.addAll(seedList("goods", Goods.class));
        onlineGoods.addAll(seedList("onlineGoods", OnlineGoods.class));
        version = GSON.fromJson(seed.get("version"), AppVersion.class);
        UserHandlers.register(this);
        WalletHandlers.register(this);
        CatalogHandlers.register(this);
        BannerHandlers.register(this);
        WeChatHandlers.register(this);
        AddressHandlers.register(this);
        MineHandlers.register(this);
        MallOrderHandlers.register(this);
        LedgerHandlers.register(this);
        HomeHandlers.register(this);
        ConsumeHandlers.register(this);
        ProfileHandlers.register(this);
        ShopHandlers.register(this);
        AdHandlers.register(this);
        MallHandlers.register(this);
        MerchantHandlers.register(this);
        PartnerHandlers.register(this);
        FavouriteHandlers.register(this);
        StoreHandlers.register(this);
    }

    /** Rows of a top-level seed array as objects of the given class (empty if absent). */
    <T> List<T> seedList(String key, Class<T> type) {
        if (!seed.has(key)) return new ArrayList<>();
        return GSON.fromJson(seed.get(key), TypeToken.getParameterized(List.class, type).getType());
    }

    // ---- routing ----
    /** An app API endpoint that needs a valid token: {@code /app/<name>}. */
    public void api(String name, Handler h) {
        routes.put(APP + name, h);
    }

    /** A path served without a token (wxlogin, WeChat's web API, the city list...). e.g. "/app/wxlogin". */
    public void open(String path, Handler h) {
        routes.put(path, h);
        openRoutes.add(path);
    }

    // ---- lifecycle ----
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("shengba.server", "http://127.0.0.1:8080/")).getPort();
        StandInServer s = start(port < 0 ? 8080 : port);
        System.out.println("Shengba stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    // ---- state queries for tests ----
    /** The last SMS code issued for that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return sentCodes.get(mobile);
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized User userByUnionid(String unionid) {
        for (User u : users) if (u.unionid.equals(unionid)) return u;
        return null;
    }

    public synchronized User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** A fresh login token for the user (what wxlogin hands out). */
    public synchronized String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    /** Keeps the order under the next id, numbering and dating it when it has no number or time yet. */
    public synchronized MallOrder addOrder(MallOrder o) {
        o.id = orders.size() + 1;
        if (o.order_no.isEmpty()) o.order_no = String.format("SB%010d", o.id);
        if (o.create_time.isEmpty()) o.create_time = now();
        orders.add(o);
        return o;
    }

    /** Keeps the red packet under the next id. */
    public synchronized Redpack addRedpack(Redpack p) {
        p.id = redpacks.size() + 1;
        redpacks.add(p);
        return p;
    }

    /** Keeps the product under the next id. */
    public synchronized Goods addGoods(Goods g) {
        g.id = 1;
        for (Goods o : goods) g.id = Math.max(g.id, o.id + 1);
        goods.add(g);
        return g;
    }

    /** The current time as the app shows it, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps the consumption order under the next id, numbering and dating it as addOrder does. */
    public synchronized ConsumeOrder addConsumeOrder(ConsumeOrder o) {
        o.id = consumeOrders.size() + 1;
        if (o.order_no.isEmpty()) o.order_no = String.format("XF%010d", o.id);
        if (o.create_time.isEmpty()) o.create_time = now();
        consumeOrders.add(o);
        return o;
    }

    // ---- envelope helpers ----
    /** {"errcode":0,"msg":msg,"res":{}} */
    static Map<String, Object> ok(String msg) {
        return ok(msg, null);
    }

    static Map<String, Object> ok(String msg, Object res) {
        return envelope(0, msg, res);
    }

    /** errcode 1 with a message the screen toasts. */
    static Map<String, Object> fail(String msg) {
        return envelope(1, msg, null);
    }

    static Map<String, Object> envelope(int errcode, String msg, Object res) {
        return map("errcode", errcode, "msg", msg, "res", res == null ? new LinkedHashMap<>() : res);
    }

    /** An ordered map from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of rows: {"count": total, "data": rows of page pageindex (1-based) of pagesize (10)}. */
    static Map<String, Object> page(Req r, List<?> rows) {
        return page(r, rows, "data");
    }

    /** As {@link #page(Req, List)} with another list key ("date" for myGoodsList/myWithdraw). Also takes pageIndex/pageSize. */
    static Map<String, Object> page(Req r, List<?> rows, String listKey) {
        int index = Math.max(1, r.num("pageindex", r.num("pageIndex", 1)));
        int size = r.num("pagesize", r.num("pageSize", 10));
        if (size <= 0) size = 10;
        int from = Math.min(rows.size(), (index - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return map("count", rows.size(), listKey, new ArrayList<>(rows.subList(from, to)));
    }

    // ---- transport ----
    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path);
            if (down.contains(path.substring(path.lastIndexOf('/') + 1))) {
                status = 503;
                out = envelope(503, "服务不可用", null);
            } else if (h == null) {
                status = 404;
                out = envelope(404, "接口不存在: " + path, null);
            } else {
                Req r = new Req(ex.getRequestMethod(), Req.parseQuery(ex.getRequestURI().getRawQuery()));
                r.params.putAll(Req.parseBody(readAll(ex.getRequestBody()),
                        ex.getRequestHeaders().getFirst("Content-Type")));
                r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                String token = ex.getRequestHeaders().getFirst("token");
                r.token = token != null && !token.isEmpty() ? token : r.str("token");
                synchronized (this) {
                    r.user = tokens.get(r.token);
                    if (r.user == null && !openRoutes.contains(path)) {
                        out = envelope(4001, "登录失效，请重新登录", null);
                    } else {
                        out = h.handle(r);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, "服务器错误: " + e, null);
        }
        boolean raw = out instanceof String;
        byte[] body = out instanceof byte[] ? (byte[]) out : (raw ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/vnd.android.package-archive"
                : (raw ? (((String) out).startsWith("<") ? "text/html" : "text/plain") : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
