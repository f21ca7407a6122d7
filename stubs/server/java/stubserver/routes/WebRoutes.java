// Routes of the web pages in the server stand-in: the trade server that a purchase in a web page goes through
// (web.mvp.WebApi on Config.tradeApiHost): a bundle by its upc, an order for it, and the signed pay parameters for
// WeChat Pay and Alipay. No payment ever completes here, so every order stays "unpaid". The web host
// (Config.webHost, the app config's web routes) answers every path with a plain page titled by that path.
// State: "web" (bundles: upc -> bundle as WebApi.Bundle, orders: order id -> upc, extras and status, nextOrderId).
package stubserver.routes;

import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import stubserver.StubServer;
import stubserver.StubServer.Response;

public final class WebRoutes {
    private static final String TRADE = "trade.service-a.example";
    private static final String WEB = "app-web.example";

    private WebRoutes() {
    }

    public static void register(StubServer server) {
        JsonObject state = server.state;
        server.route("GET", WEB, "*", r -> {
            String path = r.path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                    + path + "</h1></body></html>";
            return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.route("GET", TRADE, "/laixpay/v1/bundles/*", r -> {
            synchronized (state) {
                JsonObject bundle = web(state).getAsJsonObject("bundles").getAsJsonObject(lastSegment(r.path));
                return bundle == null ? Response.json(404, error(404, "bundle not found")) : Response.json(bundle);
            }
        });
        server.route("POST", TRADE, "/api/payment/orders", r -> {
            synchronized (state) {
                JsonObject web = web(state), input = r.json();
                String upc = input.has("upc") ? input.get("upc").getAsString() : "";
                if (!web.getAsJsonObject("bundles").has(upc)) {
                    return Response.json(404, error(404, "bundle not found"));
                }
                int id = web.get("nextOrderId").getAsInt();
                web.addProperty("nextOrderId", id + 1);
                JsonObject order = new JsonObject();
                order.addProperty("upc", upc);
                if (input.has("businessExtra")) order.add("businessExtra", input.get("businessExtra"));
                if (input.has("llspayExtra")) order.add("llspayExtra", input.get("llspayExtra"));
                order.addProperty("status", "unpaid");
                web.getAsJsonObject("orders").add(String.valueOf(id), order);
                JsonObject answer = new JsonObject();
                answer.addProperty("orderId", id);
                return Response.json(answer);
            }
        });
        server.route("POST", TRADE, "/api/payway/wechat/*", r -> {
            synchronized (state) {
                String id = orderId(r.path);
                if (!web(state).getAsJsonObject("orders").has(id)) {
                    return Response.json(404, error(404, "order not found"));
                }
                // The nonce is an MD5 of the order id and subject, so the same order and subject
                // always give the same noncestr. WeChat Pay expects a fresh random string on each
                // request.
                String nonce = md5(id + ":" + r.param("subject")).substring(0, 16);
                JsonObject answer = new JsonObject();
                answer.addProperty("appid", "YOUR_WECHAT_APP_ID");
                answer.addProperty("partnerid", "stub-partner");
                answer.addProperty("prepayid", "wx-prepay-" + id);
                answer.addProperty("package", "Sign=WXPay");
                answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.addProperty("noncestr", nonce);
                // The sign covers only the prepay id and nonce, and no merchant key goes into it.
                // WeChat Pay instead signs all of appid, noncestr, package, partnerid, prepayid
                // and timestamp, sorted by name, with the merchant key appended.
                answer.addProperty("sign", md5(answer.get("prepayid").getAsString() + nonce).toUpperCase());
                return Response.json(answer);
            }
        });
        server.route("POST", TRADE, "/api/payway/alipay/*", r -> {
            synchronized (state) {
                String id = orderId(r.path);
                if (!web(state).getAsJsonObject("orders").has(id)) {
                    return Response.json(404, error(404, "order not found"));
                }
                String content = "out_trade_no=" + id + "&subject=" + r.param("subject") + "&body=" + r.param("body");
                JsonObject answer = new JsonObject();
                answer.addProperty("signedString", content + "&sign=" + md5(content));
                return Response.json(answer);
            }
        });
    }

    private static JsonObject web(JsonObject state) {
        return state.getAsJsonObject("web");
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "/api/payway/wechat/12/params_with_sign" gives "12". */
    private static String orderId(String path) {
        String[] parts = path.split("/");
        return parts.length > 4 ? parts[4] : "";
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        return error;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
