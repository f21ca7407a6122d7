// Routes of the account SDK core (com.liulishuo.russell) in the server stand-in: the account API under /api/v2/ on
// the hosts that AuthContext names (account.example, dev-account.example, stag-account.example).
// initiate_auth (LOGIN_BY_PWD, SMS_CODE, OAUTH_IMPLICIT, REFRESH_TOKEN), respond_to_auth_challenge (SMS_CODE), set_password and
// sign_out; user (GET, PUT with the changed fields) and user/real_name, for the holder of the access token in
// the Authorization header (Bearer), as the app's HTTP client sends it. Errors are answered with HTTP 200 and {"code", "error"}, as the SDK reads them.
// State: "account" (users: id -> mobile, email, password, nick, oauth ("PROVIDER:uid"); sessions: session -> mobile, code, isSignup;
// tokens: access token -> user id; refreshTokens: refresh token -> user id). Signatures are checked as the SDK makes
// them: sig = sha1(value + sha1(poolId + timestampSec)).
package stubserver.routes;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import stubserver.StubServer;
import stubserver.StubServer.Response;

public final class AccountRoutes {
    private static final String HOST = "*account.example";

    private AccountRoutes() {
    }

    public static void register(StubServer server) {
        JsonObject state = server.state;
        server.route("POST", HOST, "/api/v2/initiate_auth", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json();
                String flow = body.has("authFlow") ? body.get("authFlow").getAsString() : "";
                switch (flow) {
                    case "LOGIN_BY_PWD": {
                        JsonObject p = body.getAsJsonObject("pwdParams");
                        String uid = p.get("uid").getAsString(), pwd = p.get("pwd").getAsString();
                        if (!signed(body, pwd, p)) return error("1001", "bad signature");
                        String id = findUser(account, uid);
                        if (id == null || !account.getAsJsonObject("users").getAsJsonObject(id).get("password").getAsString().equals(pwd)) {
                            return error("1104", "wrong account or password");
                        }
                        return tokens(account, id);
                    }
                    case "SMS_CODE": {
                        JsonObject p = body.getAsJsonObject("smsCodeParams");
                        String mobile = p.get("mobile").getAsString();
                        if (!signed(body, mobile, p)) return error("1001", "bad signature");
                        String session = UUID.randomUUID().toString();
                        JsonObject pending = new JsonObject();
                        pending.addProperty("mobile", mobile);
                        pending.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
                        pending.addProperty("isSignup", body.has("isSignup") && body.get("isSignup").getAsBoolean());
                        account.getAsJsonObject("sessions").add(session, pending);
                        JsonObject answer = new JsonObject();
                        answer.addProperty("challengeType", "SMS_CODE");
                        answer.addProperty("session", session);
                        return Response.json(answer);
                    }
                    case "OAUTH_IMPLICIT": {
                        // The provider's token is taken as given (sign-in services are not rebuilt); the account is
                        // the one linked to provider and uid, made on sign-up.
                        JsonObject p = body.getAsJsonObject("oauthImplicitParams");
                        if (!signed(body, p.get("accessToken").getAsString(), p)) return error("1001", "bad signature");
                        String link = p.get("provider").getAsString() + ":" + p.get("uid").getAsString();
                        String id = findUser(account, link);
                        if (id == null) {
                            if (!body.has("isSignup") || !body.get("isSignup").getAsBoolean()) return error("1012", "account is not registered");
                            id = UUID.randomUUID().toString();
                            JsonObject user = new JsonObject();
                            user.addProperty("oauth", link);
                            account.getAsJsonObject("users").add(id, user);
                        }
                        return tokens(account, id);
                    }
                    case "REFRESH_TOKEN": {
                        String refresh = body.getAsJsonObject("refreshTokenParams").get("refreshToken").getAsString();
                        JsonObject refreshTokens = account.getAsJsonObject("refreshTokens");
                        if (!refreshTokens.has(refresh)) return error("1002", "invalid refresh token");
                        String id = refreshTokens.remove(refresh).getAsString();
                        return tokens(account, id);
                    }
                    default:
                        return error("3", "unsupported auth flow " + flow);
                }
            }
        });
        server.route("POST", HOST, "/api/v2/respond_to_auth_challenge", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json();
                String type = body.has("challengeType") ? body.get("challengeType").getAsString() : "";
                if (!type.equals("SMS_CODE")) return error("3", "unsupported challenge " + type);
                JsonObject sessions = account.getAsJsonObject("sessions");
                String session = body.get("session").getAsString();
                JsonObject pending = sessions.getAsJsonObject(session);
                JsonObject resp = body.getAsJsonObject("smsResp");
                if (pending == null) return error("1003", "session expired");
                if (!pending.get("code").getAsString().equals(resp.get("code").getAsString())
                        || !pending.get("mobile").getAsString().equals(resp.get("mobile").getAsString())) {
                    return error("1005", "wrong verification code");
                }
                sessions.remove(session);
                String mobile = pending.get("mobile").getAsString();
                String id = findUser(account, mobile);
                if (id == null) {
                    if (!pending.get("isSignup").getAsBoolean()) return error("1012", "mobile is not registered");
                    id = UUID.randomUUID().toString();
                    JsonObject user = new JsonObject();
                    user.addProperty("mobile", mobile);
                    user.addProperty("nick", "");
                    account.getAsJsonObject("users").add(id, user);
                }
                return tokens(account, id);
            }
        });
        server.route("POST", HOST, "/api/v2/set_password", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json();
                String token = body.get("token").getAsString();
                JsonObject tokens = account.getAsJsonObject("tokens");
                if (!tokens.has(token)) return error("1002", "invalid token");
                JsonObject user = account.getAsJsonObject("users").getAsJsonObject(tokens.get(token).getAsString());
                if (!body.has("currentPwd") || !user.has("password")
                        || !user.get("password").getAsString().equals(body.get("currentPwd").getAsString())) {
                    return error("1009", "wrong current password");
                }
                String password = body.get("password").getAsString();
                if (password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[a-zA-Z].*")) {
                    return error("1014", "password needs 8 characters with a digit and a letter");
                }
                user.addProperty("password", password);
                return Response.json(new JsonObject());
            }
        });
        server.route("POST", HOST, "/api/v2/sign_out", r -> {
            synchronized (state) {
                JsonObject account = account(state), params = r.json().getAsJsonObject("signOutParams");
                account.getAsJsonObject("tokens").remove(params.get("token").getAsString());
                account.getAsJsonObject("refreshTokens").remove(params.get("refreshToken").getAsString());
                return Response.json(new JsonObject());
            }
        });
        server.route("GET", HOST, "/api/v2/user", r -> {
            synchronized (state) {
                JsonObject account = account(state);
                String id = bearer(account, r);
                if (id == null) return error("1002", "invalid token");
                JsonObject user = account.getAsJsonObject("users").getAsJsonObject(id), u = new JsonObject(), profile = new JsonObject();
                u.addProperty("id", id);
                u.addProperty("login", field(user, "email") != null ? field(user, "email") : field(user, "mobile"));
                for (String key : new String[]{"nick", "avatar", "gender"}) if (user.has(key)) u.add(key, user.get(key));
                u.addProperty("pwdExist", user.has("password"));
                for (String key : new String[]{"profession", "email"}) if (user.has(key)) profile.add(key, user.get(key));
                String mobile = field(user, "mobile");
                if (mobile != null) profile.addProperty("maskedMobile", mobile.replaceAll("(?<=.{3}).(?=.{4})", "*"));
                JsonObject answer = new JsonObject();
                answer.add("user", u);
                answer.add("profile", profile);
                return Response.json(answer);
            }
        });
        server.route("PUT", HOST, "/api/v2/user", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json();
                String id = bearer(account, r);
                if (id == null) return error("1002", "invalid token");
                JsonObject user = account.getAsJsonObject("users").getAsJsonObject(id);
                for (String key : new String[]{"nick", "avatar", "gender", "profession"}) if (body.has(key)) user.add(key, body.get(key));
                return Response.json(new JsonObject());
            }
        });
        // The real-name state: a user with a mobile counts as verified.
        server.route("POST", HOST, "/api/v2/user/real_name", r -> {
            synchronized (state) {
                JsonObject account = account(state);
                String id = bearer(account, r);
                if (id == null) return error("1002", "invalid token");
                String mobile = field(account.getAsJsonObject("users").getAsJsonObject(id), "mobile");
                JsonObject answer = new JsonObject();
                answer.addProperty("isVerified", mobile != null);
                answer.addProperty("needRenew", false);
                if (mobile != null) answer.addProperty("mobile", mobile);
                return Response.json(answer);
            }
        });
    }

    /** The user whose access token the Authorization header carries, or null. */
    private static String bearer(JsonObject account, StubServer.Request r) {
        String auth = r.header("Authorization");
        JsonObject tokens = account.getAsJsonObject("tokens");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        return token != null && tokens.has(token) ? tokens.get(token).getAsString() : null;
    }

    private static JsonObject account(JsonObject state) {
        JsonObject account = state.getAsJsonObject("account");
        for (String key : new String[]{"users", "sessions", "tokens", "refreshTokens"}) {
            if (!account.has(key)) account.add(key, new JsonObject());
        }
        return account;
    }

    /** The user whose id, mobile, email or linked provider account is {@code uid}, or null. */
    private static String findUser(JsonObject account, String uid) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : account.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (e.getKey().equals(uid) || uid.equals(field(user, "mobile")) || uid.equals(field(user, "email"))
                    || uid.equals(field(user, "oauth"))) return e.getKey();
        }
        return null;
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : null;
    }

    private static boolean signed(JsonObject body, String value, JsonObject params) throws Exception {
        String pool = body.get("poolId").getAsString();
        String ts = params.get("timestampSec").getAsString();
        return sha1(value + sha1(pool + ts)).equals(params.get("sig").getAsString());
    }

    private static Response tokens(JsonObject account, String id) {
        JsonObject user = account.getAsJsonObject("users").getAsJsonObject(id);
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        account.getAsJsonObject("tokens").addProperty(access, id);
        account.getAsJsonObject("refreshTokens").addProperty(refresh, id);
        JsonObject result = new JsonObject();
        result.addProperty("accessToken", access);
        result.addProperty("refreshToken", refresh);
        result.addProperty("expiresAtSec", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
        result.addProperty("id", id);
        if (user.has("mobile")) result.add("mobile", user.get("mobile"));
        if (user.has("nick")) result.add("nick", user.get("nick"));
        result.addProperty("pwdExist", user.has("password"));
        JsonObject answer = new JsonObject();
        answer.add("authenticationResult", result);
        return Response.json(answer);
    }

    private static Response error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", message);
        return Response.json(answer);
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
