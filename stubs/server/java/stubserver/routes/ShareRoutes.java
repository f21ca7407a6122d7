// Routes of share and push in the server stand-in: WeChat's OAuth code exchange and user info
// (api.weixin.qq.com), QQ's user info (graph.qq.com), and the push-token bind of com.liulishuo.havok.llsnet
// (PUT <base>/users/push on any host).
// State: "wechat" (apps: appid -> secret, codes: one-time code -> openid, users: openid -> profile, tokens: issued
// access token -> openid), "qq" (tokens: access token -> appid and openid that the QQ client signed in, users: openid ->
// profile) and "push" (bindings: token -> conduit, alias, tags).
package stubserver.routes;

import com.google.gson.JsonObject;
import java.util.UUID;
import stubserver.StubServer;
import stubserver.StubServer.Response;

public final class ShareRoutes {
    private ShareRoutes() {
    }

    public static void register(StubServer server) {
        JsonObject state = server.state;
        server.route("GET", "api.weixin.qq.com", "/sns/oauth2/access_token", r -> {
            synchronized (state) {
                JsonObject wechat = state.getAsJsonObject("wechat");
                String appId = r.param("appid"), code = r.param("code");
                JsonObject apps = wechat.getAsJsonObject("apps"), codes = wechat.getAsJsonObject("codes");
                if (appId == null || !apps.has(appId) || !apps.get(appId).getAsString().equals(r.param("secret"))) {
                    return Response.json(error(40125, "invalid appid or secret"));
                }
                if (!"authorization_code".equals(r.param("grant_type")) || code == null || !codes.has(code)) {
                    return Response.json(error(40029, "invalid code"));
                }
                String openId = codes.remove(code).getAsString();
                String token = UUID.randomUUID().toString();
                wechat.getAsJsonObject("tokens").addProperty(token, openId);
                // The answer has no refresh_token. WeChat's own reply to this call carries one
                // beside the access token, expiry, openid and scope, so a client that reads or
                // stores a refresh token gets nothing here.
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 7200);
                answer.addProperty("openid", openId);
                answer.addProperty("scope", "snsapi_userinfo");
                return Response.json(answer);
            }
        });
        server.route("GET", "api.weixin.qq.com", "/sns/userinfo", r -> {
            synchronized (state) {
                JsonObject wechat = state.getAsJsonObject("wechat");
                String token = r.param("access_token"), openId = r.param("openid");
                JsonObject tokens = wechat.getAsJsonObject("tokens");
                if (token == null || !tokens.has(token) || !tokens.get(token).getAsString().equals(openId)) {
                    return Response.json(error(40001, "invalid access_token"));
                }
                JsonObject user = wechat.getAsJsonObject("users").getAsJsonObject(openId).deepCopy();
                user.addProperty("openid", openId);
                return Response.json(user);
            }
        });
        server.route("GET", "graph.qq.com", "/user/get_user_info", r -> {
            synchronized (state) {
                JsonObject qq = state.getAsJsonObject("qq");
                JsonObject token = qq.getAsJsonObject("tokens").getAsJsonObject(String.valueOf(r.param("access_token")));
                if (token == null || !token.get("appid").getAsString().equals(r.param("oauth_consumer_key"))
                        || !token.get("openid").getAsString().equals(r.param("openid"))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("ret", 100016);
                    error.addProperty("msg", "access token check failed");
                    return Response.json(error);
                }
                JsonObject user = qq.getAsJsonObject("users").getAsJsonObject(r.param("openid")).deepCopy();
                user.addProperty("ret", 0);
                return Response.json(user);
            }
        });
        server.route("PUT", "*", "*/users/push", r -> {
            String conduit = r.param("conduit"), token = r.param("conduitToken");
            if (conduit == null || conduit.isEmpty() || token == null || token.isEmpty()) {
                return Response.status(400);
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("conduit", conduit);
            binding.addProperty("alias", r.param("conduitAlias"));
            binding.addProperty("tags", r.param("conduitTags"));
            synchronized (state) {
                state.getAsJsonObject("push").getAsJsonObject("bindings").add(token, binding);
            }
            return Response.json(new JsonObject());
        });
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }
}
