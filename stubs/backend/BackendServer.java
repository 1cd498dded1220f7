package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the game's backend (the SDK's core service and the coin service) on 127.0.0.1. A user
 * is known by the deviceId of the Authorization header; replies are {"code":0,"data":{...}} or
 * {"code":N,"msg":"..."}. Everything is kept in memory; tracked events and profiles are printed.
 * Run: java backend.BackendServer [port], port 18080 by default (customHost's).
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    public static final List<JSONObject> tracked = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> profiles = new CopyOnWriteArrayList<>();

    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> coinConfigs = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer().start(port);
        System.out.println("backend on 127.0.0.1:" + port);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String deviceId = deviceId(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.equals("/overseas_coin_service/withdraw")) {
            send(exchange, "text/html", withdrawPage(deviceId, exchange.getRequestURI().getRawQuery()));
            return;
        }
        JSONObject reply;
        try {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = body == null || body.getJSONObject("data") == null ? new JSONObject() : body.getJSONObject("data");
            if (deviceId == null || deviceId.isEmpty()) {
                reply = error(401, "no device id");
            } else {
                reply = answer(path, deviceId, data);
            }
        } catch (Exception e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        System.out.println("backend " + path + " -> " + reply);
        send(exchange, "application/json", reply.toJSONString());
    }

    private JSONObject answer(String path, String deviceId, JSONObject data) throws Exception {
        if (path.equals("/scenead_core_service/api/user/login")) {
            boolean newUser = !accounts.containsKey(deviceId);
            JSONObject account = accounts.computeIfAbsent(deviceId, this::newAccount);
            account.put("newUser", newUser);
            account.put("currentTimeStamp", System.currentTimeMillis());
            JSONObject config = new JSONObject();
            config.put("mstatus", true);
            config.put("withdrawStatus", true);
            config.put("gameScenesMap", new JSONObject());
            return ok(new JSONObject().fluentPut("accountDto", account).fluentPut("configDto", config));
        }
        if (path.equals("/scenead_core_service/api/common/track")) {
            JSONObject event = data.getJSONObject("event");
            System.out.println("backend track: " + event);
            tracked.add(event);
            return ok(new JSONObject());
        }
        if (path.equals("/scenead_core_service/api/common/profile")) {
            JSONObject profile = data.getJSONObject("profile");
            System.out.println("backend profile: " + profile);
            profiles.add(profile);
            return ok(new JSONObject());
        }
        JSONObject account = accounts.get(deviceId);
        if (account == null) {
            return error(401, "not logged in");
        }
        String userId = account.getString("userId");
        switch (path) {
            case "/overseas_coin_service/api/coin/config/getCoinConfigList":
                return ok(new JSONObject().fluentPut("configList", new JSONArray(List.copyOf(coinConfigs.values()))));
            case "/overseas_coin_service/api/coin/config/getCoinConfig": {
                JSONObject config = coinConfigs.get(data.getString("sysCode"));
                return config == null ? error(404, "no coin config") : ok(new JSONObject().fluentPut("coinConfig", config));
            }
            case "/overseas_coin_service/api/user/coin/generateCoin": {
                JSONObject config = new JSONObject().fluentPut("sysCode", data.getString("sysCode")).fluentPut("coinCode", data.getIntValue("coinCode"));
                coinConfigs.put(data.getString("sysCode"), config);
                return ok(config);
            }
            case "/overseas_coin_service/api/user/coin/getUserCoinInfo": {
                String sysCode = data.getString("sysCode");
                return ok(new JSONObject().fluentPut("userCoin", new JSONObject().fluentPut("userId", userId)
                        .fluentPut("sysCode", sysCode).fluentPut("coin", balances.getOrDefault(userId + "/" + sysCode, BigDecimal.ZERO))));
            }
            case "/overseas_coin_service/api/user/coin/addCoin":
                return operate(userId, AESUtils.decrypt(data.getString("sign")), false);
            case "/overseas_coin_service/api/user/coin/subtract":
                return operate(userId, AESUtils.decrypt(data.getString("sign")), true);
            default:
                return error(404, "no such path " + path);
        }
    }

    private synchronized JSONObject operate(String userId, String decodedSign, boolean subtract) {
        JSONObject sign = JSON.parseObject(decodedSign);
        System.out.println("backend sign: " + sign);
        String key = userId + "/" + sign.getString("sysCode");
        BigDecimal before = balances.getOrDefault(key, BigDecimal.ZERO);
        BigDecimal count = sign.getBigDecimal("coinCount");
        if (subtract && count.compareTo(before) > 0) {
            return error(1001, "not enough coins");
        }
        BigDecimal after = subtract ? before.subtract(count) : before.add(count);
        balances.put(key, after);
        return ok(new JSONObject().fluentPut("operateCoin", count).fluentPut("beforeCoin", before)
                .fluentPut("actualCoin", after).fluentPut("requestNo", sign.getString("requestNo")));
    }

    private JSONObject newAccount(String deviceId) {
        long userId = nextUserId.getAndIncrement();
        JSONObject account = new JSONObject();
        account.put("id", userId);
        account.put("userId", userId);
        account.put("deviceId", deviceId);
        account.put("accessToken", Long.toHexString(Double.doubleToLongBits(Math.random())));
        account.put("countryCode", "US");
        account.put("currency", "USD");
        account.put("symbol", "$");
        account.put("platform", "android");
        account.put("ctime", String.valueOf(System.currentTimeMillis()));
        return account;
    }

    private String withdrawPage(String deviceId, String query) {
        JSONObject account = deviceId == null ? null : accounts.get(deviceId);
        StringBuilder page = new StringBuilder("<html><body><h1>Withdraw</h1>");
        if (account == null) {
            page.append("<p>Not logged in</p>");
        } else {
            String userId = account.getString("userId");
            page.append("<p>User ").append(userId).append("</p>");
            balances.forEach((key, coin) -> {
                if (key.startsWith(userId + "/")) {
                    page.append("<p>").append(key.substring(userId.length() + 1)).append(": ").append(coin.toPlainString()).append("</p>");
                }
            });
        }
        String has = query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
        return page.append("<p>").append(has).append("</p></body></html>").toString();
    }

    private static String deviceId(String header) {
        try {
            return header == null ? null : JSON.parseObject(header).getString("deviceId");
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(JSONObject data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("data", data);
    }

    private static JSONObject error(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
