// Routes of the Flutter part in the server stand-in: the trade API that a Flutter page's purchase calls
// (com.liulishuo.sprout.web.mvp.WebApi): a bundle by its UPC, and the signed WeChat Pay or Alipay parameters of an
// order. Billing is not rebuilt: the parameters are signed here, and nothing ever pays an order.
// State: "pay" (bundles: bundle UPC -> bundle; orders: order id -> order, with its "status").
package stubserver.routes;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

public final class FlutterRoutes {
    private FlutterRoutes() {
    }

    public static void register(StubServer server) {
        JsonObject state = server.state;
        server.route("GET", "*", "/laixpay/v1/bundles/*", r -> {
            synchronized (state) {
                JsonObject bundles = pay(state).getAsJsonObject("bundles");
                String upc = r.path.substring("/laixpay/v1/bundles/".length());
                return bundles.has(upc) ? Response.json(bundles.get(upc)) : Response.status(404);
            }
        });
        // POST /api/payway/{wechat|alipay}/{order_id}/params_with_sign?subject=..&body=..
        server.route("POST", "*", "/api/payway/*", r -> {
            String[] parts = r.path.split("/");
            if (parts.length != 6 || !parts[5].equals("params_with_sign")) return Response.status(404);
            JsonObject order;
            synchronized (state) {
                order = pay(state).getAsJsonObject("orders").getAsJsonObject(parts[4]);
            }
            if (order == null || !"unpaid".equals(order.get("status").getAsString())) return Response.status(404);
            if (parts[3].equals("wechat")) return Response.json(weChatParams(parts[4], r));
            if (parts[3].equals("alipay")) {
                JsonObject answer = new JsonObject();
                String fields = "out_trade_no=" + parts[4] + "&subject=" + r.param("subject") + "&body=" + r.param("body");
                answer.addProperty("signedString", fields + "&sign=" + sha1(fields));
                return Response.json(answer);
            }
            return Response.status(404);
        });
    }

    private static JsonObject weChatParams(String orderId, Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("appid", "wx-stand-in");
        answer.addProperty("partnerid", "stand-in-merchant");
        answer.addProperty("prepayid", "prepay-" + orderId);
        answer.addProperty("package", "Sign=WXPay");
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("sign", sha1(answer.toString() + r.param("subject")));
        return answer;
    }

    private static JsonObject pay(JsonObject state) {
        return state.getAsJsonObject("pay");
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
