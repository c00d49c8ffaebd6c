// Stand-in for the app's backend server, which can't be had: a small HTTP server on loopback that
// answers every call of AppApi and AuthApi from the state loaded from stub-data.json, kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    static final String[] ITEM_KEYS = {"model", "deviceChannel", "color", "shellState", "screenSize",
            "servicePeriod", "fixedHistory", "screenDisplay", "functionQuestion"};

    private final String dataFile;
    public JsonObject data;
    /** The last code sent per phone and purpose ("13800138000|register"). */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;

    public StubServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer(port, args.length > 1 ? args[1] : "stubs/server/stub-data.json").start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** Loads the state from the data file again and forgets the codes sent. */
    public synchronized void reset() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        codes.clear();
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String request = new String(readAll(exchange), StandardCharsets.UTF_8);
            if (path.startsWith("/img/")) {
                body = image(path);
                type = "image/png";
            } else if (path.equals("/apk/loanmarket.apk")) {
                body = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/h5/") || path.equals("/repay/pay")) {
                body = page(path, request).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonObject reply;
                synchronized (this) {
                    reply = answer(path, request, host);
                }
                body = reply.toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = fail("请求有误：" + e.getMessage(), "").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every JSON call: a reply with status S000 and data, or another status with the reason. */
    JsonObject answer(String path, String request, String host) {
        JsonObject req = request.startsWith("{") ? new JsonParser().parse(request).getAsJsonObject() : new JsonObject();
        String[] p = params(req);
        switch (path) {
            case "/app/config": return ok(data.get("appConfig"));
            case "/app/protocol": return ok(data.get("protocol"));
            case "/app/banner": return ok(data.get("banners"));
            case "/evaluate/items": return ok(data.get("evaluationItems"));
            case "/app/version": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("url", host + "/apk/loanmarket.apk");
                return ok(version);
            }
            case "/app/phoneInfo": {
                JsonObject phone = data.getAsJsonObject("phoneInfo");
                JsonObject params = defaults();
                params.add("model", phone.get("model"));
                JsonObject info = new JsonObject();
                info.add("imgUrl", phone.get("imgUrl"));
                info.addProperty("assessMoney", price(params));
                return ok(info);
            }
            case "/sms/send": return sendCode(p[0], p[1]);
            case "/user/login": return login(str(req, "phone"), str(req, "password"));
            case "/user/register": return register(str(req, "phone"), str(req, "password"), str(req, "vc"));
            case "/user/updatePwd": return updatePwd(str(req, "phone"), str(req, "vc"), str(req, "password"));
            case "/user/logout": return userByPhone(request) == null ? fail("该手机号未注册", "") : ok(null);
            case "/evaluate/assess": return assess(req);
            default: break;
        }
        String userKey = path.equals("/repay/plans") ? null : (req.has("userId") ? str(req, "userId") : p[0]);
        JsonObject user = userKey == null ? null : user(userKey);
        if (userKey != null && user == null) {
            return fail("用户不存在", "");
        }
        switch (path) {
            case "/order/status": {
                JsonObject status = new JsonObject();
                int state = user.get("state").getAsInt();
                status.addProperty("state", state);
                status.add("msg", data.getAsJsonObject("stateMessages").get(String.valueOf(state)));
                return ok(status);
            }
            case "/repay/current": {
                JsonObject current = new JsonObject();
                current.addProperty("actualPayMoney", 0);
                for (JsonElement order : user.getAsJsonArray("orders")) {
                    for (JsonElement plan : order.getAsJsonObject().getAsJsonArray("plans")) {
                        JsonObject o = plan.getAsJsonObject();
                        if (!o.get("paid").getAsBoolean()) {
                            current.add("paymentTime", o.get("paymentTime"));
                            current.add("actualPayMoney", o.get("actualPayMoney"));
                            current.add("orderNo", order.getAsJsonObject().get("orderNo"));
                            return ok(current);
                        }
                    }
                }
                return ok(current);
            }
            case "/repay/plans": {
                JsonObject order = order(p[0]);
                if (order == null) {
                    return fail("订单不存在", "");
                }
                JsonArray plans = new JsonArray();
                for (JsonElement plan : order.getAsJsonArray("plans")) {
                    JsonObject copy = plan.getAsJsonObject().deepCopy();
                    copy.add("orderNo", order.get("orderNo"));
                    plans.add(copy);
                }
                return ok(plans);
            }
            case "/repay/result": {
                JsonObject plan = plan(user, p[1]);
                if (plan == null) {
                    return fail("还款计划不存在", "");
                }
                boolean paid = plan.get("paid").getAsBoolean();
                JsonObject reply = ok(new com.google.gson.JsonPrimitive(paid));
                reply.addProperty("msg", paid ? "本期已还款，无需重复支付" : "本期待还款");
                return reply;
            }
            case "/record/list": {
                JsonArray records = new JsonArray();
                for (JsonElement record : user.getAsJsonArray("records")) {
                    if (p[1].equals("1") || record.getAsJsonObject().get("type").getAsString().equals(p[1])) {
                        records.add(record);
                    }
                }
                return ok(records);
            }
            case "/auth/user": {
                JsonObject detail = new JsonObject();
                detail.add("banks", user.get("banks"));
                return ok(detail);
            }
            case "/auth/status": return ok(user.get("auth"));
            case "/auth/finish": {
                JsonObject auth = user.getAsJsonObject("auth");
                int mobile = auth.get("mobileStatus").getAsInt();
                if (auth.get("idcardStatus").getAsInt() != 2 || (mobile != 1 && mobile != 2)
                        || auth.get("infoStatus").getAsInt() != 2 || auth.get("bankStatus").getAsInt() != 2) {
                    return fail("认证资料不完整，请重新提交", "");
                }
                user.addProperty("state", 3);
                return ok(null);
            }
            case "/auth/mobile":
                user.getAsJsonObject("auth").addProperty("mobileStatus", 1);
                return ok(new com.google.gson.JsonPrimitive(host + "/h5/mobile-auth?userId=" + userKey));
            default:
                return fail("没有这个接口：" + path, "");
        }
    }

    private JsonObject sendCode(String phone, String purpose) {
        boolean known = userByPhone(phone) != null;
        if (purpose.equals("register") && known) {
            return fail("该手机号已注册", "");
        }
        if (purpose.equals("forgetpwd") && !known) {
            return fail("该手机号未注册", "");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + purpose, code);
        System.out.println("[SMS] " + phone + " (" + purpose + "): " + code);
        return ok(null);
    }

    private JsonObject login(String phone, String password) {
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册", "");
        }
        if (!user.get("password").getAsString().equals(password)) {
            return fail("登录失败", "手机号或密码错误");
        }
        return ok(publicUser(user));
    }

    private JsonObject register(String phone, String password, String vc) {
        if (userByPhone(phone) != null) {
            return fail("该手机号已注册", "");
        }
        if (vc == null || !vc.equals(codes.remove(phone + "|register"))) {
            return fail("注册失败", "验证码错误");
        }
        JsonObject user = new JsonObject();
        JsonArray users = data.getAsJsonArray("users");
        user.addProperty("userId", "U" + (1001 + users.size()));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("state", 0);
        JsonObject auth = new JsonObject();
        for (String key : new String[]{"idcardStatus", "mobileStatus", "infoStatus", "bankStatus"}) {
            auth.addProperty(key, 0);
        }
        user.add("auth", auth);
        user.add("banks", JsonNull.INSTANCE);
        user.add("orders", new JsonArray());
        user.add("records", new JsonArray());
        users.add(user);
        return ok(publicUser(user));
    }

    private JsonObject updatePwd(String phone, String vc, String password) {
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册", "");
        }
        if (vc == null || !vc.equals(codes.remove(phone + "|forgetpwd"))) {
            return fail("重置失败", "验证码错误");
        }
        user.addProperty("password", password);
        return ok(publicUser(user));
    }

    /** Prices the given condition, or without one the user's last evaluation. */
    private JsonObject assess(JsonObject req) {
        JsonObject user = user(str(req, "userId"));
        if (user == null) {
            return fail("用户不存在", "");
        }
        JsonObject params = new JsonObject();
        for (String key : ITEM_KEYS) {
            if (req.has(key)) {
                params.add(key, req.get(key));
            }
        }
        if (params.size() > 0) {
            user.add("lastAssess", params);
            int state = user.get("state").getAsInt();
            if (state == 0 || state == 1) {
                user.addProperty("state", 2);
            }
        } else {
            params = user.has("lastAssess") ? user.getAsJsonObject("lastAssess") : defaults();
        }
        JsonObject result = params.deepCopy();
        result.addProperty("assessMoney", price(params));
        return ok(result);
    }

    /** The first answer of every evaluation item. */
    private JsonObject defaults() {
        JsonObject params = new JsonObject();
        for (JsonElement item : data.getAsJsonArray("evaluationItems")) {
            JsonObject o = item.getAsJsonObject();
            params.add(o.get("key").getAsString(), o.getAsJsonArray("options").get(0));
        }
        return params;
    }

    /** The model's base price less each answer's deduction, never below the minimum. */
    int price(JsonObject params) {
        JsonObject table = data.getAsJsonObject("priceTable");
        JsonObject base = table.getAsJsonObject("base");
        JsonObject deduct = table.getAsJsonObject("deduct");
        String model = str(params, "model");
        int price = model != null && base.has(model) ? base.get(model).getAsInt() : table.get("defaultBase").getAsInt();
        for (String key : ITEM_KEYS) {
            String value = str(params, key);
            if (value != null) {
                for (String answer : value.split("\\|")) {
                    if (deduct.has(answer)) {
                        price -= deduct.get(answer).getAsInt();
                    }
                }
            }
        }
        return Math.max(price, table.get("minimum").getAsInt());
    }

    /** The payment page; paying marks the plan paid. */
    private synchronized String page(String path, String request) {
        if (!path.equals("/repay/pay")) {
            return "<html><body><h3>" + path.substring(4) + "</h3></body></html>";
        }
        JsonObject req = new JsonParser().parse(request).getAsJsonObject();
        JsonObject user = user(str(req, "userId"));
        JsonObject plan = user == null ? null : plan(user, str(req, "planNo"));
        if (plan == null) {
            return "<html><body><h3>支付失败</h3><p>还款计划不存在</p></body></html>";
        }
        plan.addProperty("paid", true);
        return String.format("<html><body><h3>支付成功</h3><p>%s 已支付 %.2f 元</p></body></html>",
                str(req, "planNo"), req.get("amount").getAsInt() / 100.0);
    }

    public JsonObject user(String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject order(String orderNo) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement order : user.getAsJsonObject().getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                    return order.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject plan(JsonObject user, String planNo) {
        for (JsonElement order : user.getAsJsonArray("orders")) {
            for (JsonElement plan : order.getAsJsonObject().getAsJsonArray("plans")) {
                if (plan.getAsJsonObject().get("repaymentPlanNo").getAsString().equals(planNo)) {
                    return plan.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = new JsonObject();
        for (String key : new String[]{"userId", "phone", "userName", "idNumber"}) {
            copy.add(key, user.get(key));
        }
        return copy;
    }

    private static String[] params(JsonObject req) {
        String[] p = req.has("params") ? new Gson().fromJson(req.get("params"), String[].class) : new String[0];
        String[] padded = new String[4];
        System.arraycopy(p, 0, padded, 0, Math.min(p.length, 4));
        return padded;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "S000");
        reply.addProperty("msg", "成功");
        reply.addProperty("erroMsg", "");
        reply.add("data", value);
        return reply;
    }

    private static JsonObject fail(String msg, String erroMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "E001");
        reply.addProperty("msg", msg);
        reply.addProperty("erroMsg", erroMsg);
        return reply;
    }

    /** A solid image in a colour taken from its name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The newest version's package: a zip naming its version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(data.getAsJsonObject("version").toString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
