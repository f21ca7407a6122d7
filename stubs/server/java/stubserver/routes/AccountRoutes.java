// Routes of the account SDK core (com.liulishuo.russell) in the server stand-in: the account API under /api/v2/ on
// the hosts that AuthContext names (account.example, dev-account.example, stag-account.example).
// initiate_auth (LOGIN_BY_PWD, SMS_CODE, LOGIN_BY_CODE, RESET_PWD, OAUTH_IMPLICIT, OAUTH_AUTH_CODE, REFRESH_TOKEN,
// BIND_MOBILE, BIND_EMAIL), respond_to_auth_challenge (SMS_CODE, GEETEST, VERIFY_CODE, SET_PASSWORD, CREATE_ACCOUNT,
// VERIFY_MOBILE, BIND_CONFIRM), bind_mobile, bind_email, bind_account, unbind_account, set_password and sign_out; user
// (GET, PUT with the changed fields) and user/real_name, for the holder of the access token in the Authorization header
// (Bearer), as the app's HTTP client sends it. Errors are answered with HTTP 200 and {"code", "error"}, as the SDK reads them.
// Rules: a second SMS code for one mobile within a minute asks for the captcha first (GEETEST; the captcha service is not
// rebuilt, so any filled answer passes); an SMS login of an unknown mobile without sign-up asks to create the account
// (CREATE_ACCOUNT); a sign-in of an account with no mobile asks to verify one (VERIFY_MOBILE), and a verified mobile that
// another account holds asks to move it (BIND_CONFIRM). The sign-in services are not rebuilt either: an OAuth code is
// taken as the provider's user id.
// State: "account" (users: id -> mobile, email, password, nick, oauth {PROVIDER: uid}; sessions: session -> flow, mobile
// or uid, code, isSignup, user; tokens: access token -> user id; refreshTokens: refresh token -> user id; lastCode:
// the mobile as one number, see number() -> time of the last SMS code). Signatures are checked as the SDK makes them: sig = sha1(value + sha1(poolId + timestampSec)).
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
                        if (id == null || !pwd.equals(field(account.getAsJsonObject("users").getAsJsonObject(id), "password"))) {
                            return error("1104", "wrong account or password");
                        }
                        return signIn(account, id);
                    }
                    case "SMS_CODE": {
                        JsonObject p = body.getAsJsonObject("smsCodeParams");
                        String mobile = p.get("mobile").getAsString();
                        if (!signed(body, mobile, p)) return error("1001", "bad signature");
                        JsonObject lastCode = account.getAsJsonObject("lastCode");
                        long now = System.currentTimeMillis();
                        String key = number(mobile);
                        if (lastCode.has(key) && now - lastCode.get(key).getAsLong() < 60_000) {
                            JsonObject params = new JsonObject();
                            params.addProperty("challenge", UUID.randomUUID().toString());
                            params.addProperty("gt", "stand-in");
                            JsonObject answer = challenge("GEETEST", session(account, "GEETEST", mobile, isSignup(body), null));
                            answer.add("challengeParams", params);
                            return Response.json(answer);
                        }
                        lastCode.addProperty(key, now);
                        return Response.json(challenge("SMS_CODE", codeSession(account, "SMS_CODE", mobile, isSignup(body), null)));
                    }
                    case "LOGIN_BY_CODE":
                    case "RESET_PWD": {
                        JsonObject p = body.getAsJsonObject("codeParams");
                        String uid = p.has("mobile") ? p.get("mobile").getAsString() : p.get("email").getAsString();
                        if (!signed(body, uid, p)) return error("1001", "bad signature");
                        if (findUser(account, uid) == null && (flow.equals("RESET_PWD") || !isSignup(body))) {
                            return error("1012", "account is not registered");
                        }
                        return Response.json(challenge("VERIFY_CODE", codeSession(account, flow, uid, isSignup(body), null)));
                    }
                    case "BIND_MOBILE":
                    case "BIND_EMAIL": {
                        boolean mobile = flow.equals("BIND_MOBILE");
                        JsonObject p = body.getAsJsonObject(mobile ? "smsCodeParams" : "codeParams");
                        String target = p.get(mobile ? "mobile" : "email").getAsString();
                        if (!signed(body, target, p)) return error("1001", "bad signature");
                        String id = tokenUser(account, field(body, "token"));
                        if (id == null) return error("1002", "invalid token");
                        String holder = findUser(account, target);
                        if (holder != null && !holder.equals(id)) return error("1202", target + " is bound to another account");
                        return Response.json(challenge(mobile ? "SMS_CODE" : "VERIFY_CODE", codeSession(account, flow, target, false, id)));
                    }
                    case "OAUTH_AUTH_CODE": {
                        JsonObject p = body.getAsJsonObject("oauthCodeParams");
                        if (!signed(body, p.get("code").getAsString(), p)) return error("1001", "bad signature");
                        return oauth(account, body, p.get("provider").getAsString(), p.get("code").getAsString());
                    }
                    case "OAUTH_IMPLICIT": {
                        // The provider's token is taken as given (sign-in services are not rebuilt); the account is
                        // the one linked to provider and uid, made on sign-up.
                        JsonObject p = body.getAsJsonObject("oauthImplicitParams");
                        if (!signed(body, p.get("accessToken").getAsString(), p)) return error("1001", "bad signature");
                        return oauth(account, body, p.get("provider").getAsString(), p.get("uid").getAsString());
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
                JsonObject account = account(state), body = r.json(), users = account.getAsJsonObject("users");
                String type = body.has("challengeType") ? body.get("challengeType").getAsString() : "";
                JsonObject sessions = account.getAsJsonObject("sessions");
                String session = field(body, "session");
                JsonObject pending = session == null ? null : sessions.getAsJsonObject(session);
                if (pending == null) return error("1003", "session expired");
                String flow = field(pending, "flow"), user = field(pending, "user");
                switch (type + "/" + flow) {
                    case "SMS_CODE/SMS_CODE":
                    case "VERIFY_CODE/LOGIN_BY_CODE":
                    case "VERIFY_CODE/RESET_PWD":
                    case "VERIFY_CODE/VERIFY_MOBILE": {
                        JsonObject resp = body.getAsJsonObject(type.equals("SMS_CODE") ? "smsResp" : "codeResp");
                        String uid = field(pending, "uid");
                        if (!pending.get("code").getAsString().equals(field(resp, "code"))
                                || !uid.equals(field(resp, type.equals("SMS_CODE") ? "mobile" : "uid"))) {
                            return error("1005", "wrong verification code");
                        }
                        sessions.remove(session);
                        String id = findUser(account, uid);
                        if (flow.equals("RESET_PWD")) return Response.json(challenge("SET_PASSWORD", session(account, "SET_PASSWORD", uid, false, id)));
                        if (flow.equals("VERIFY_MOBILE")) {
                            if (id != null && !id.equals(user)) {
                                return Response.json(challenge("BIND_CONFIRM", session(account, "BIND_CONFIRM", uid, false, user)));
                            }
                            users.getAsJsonObject(user).addProperty("mobile", uid);
                            return tokens(account, user);
                        }
                        if (id != null) return tokens(account, id);
                        if (!pending.get("isSignup").getAsBoolean()) {
                            return Response.json(challenge("CREATE_ACCOUNT", session(account, "CREATE_ACCOUNT", uid, true, null)));
                        }
                        return tokens(account, newUser(account, uid));
                    }
                    case "GEETEST/GEETEST": {
                        JsonObject resp = body.getAsJsonObject("geetestResp");
                        for (String key : new String[]{"geetestChallenge", "geetestValidate", "geetestSeccode"}) {
                            if (field(resp, key) == null || field(resp, key).isEmpty()) return error("1011", "captcha not passed");
                        }
                        sessions.remove(session);
                        String mobile = field(pending, "uid");
                        account.getAsJsonObject("lastCode").addProperty(number(mobile), System.currentTimeMillis());
                        return Response.json(challenge("SMS_CODE", codeSession(account, "SMS_CODE", mobile, pending.get("isSignup").getAsBoolean(), null)));
                    }
                    case "VERIFY_MOBILE/VERIFY_MOBILE": {
                        sessions.remove(session);
                        return Response.json(challenge("VERIFY_CODE", codeSession(account, "VERIFY_MOBILE", body.get("mobile").getAsString(), false, user)));
                    }
                    case "SET_PASSWORD/SET_PASSWORD": {
                        String password = body.getAsJsonObject("pwdResp").get("password").getAsString();
                        if (!validPassword(password)) return error("1014", "password needs 8 characters with a digit and a letter");
                        sessions.remove(session);
                        users.getAsJsonObject(user).addProperty("password", password);
                        return tokens(account, user);
                    }
                    case "CREATE_ACCOUNT/CREATE_ACCOUNT":
                        sessions.remove(session);
                        return tokens(account, newUser(account, field(pending, "uid")));
                    case "BIND_CONFIRM/BIND_CONFIRM": {
                        sessions.remove(session);
                        String mobile = field(pending, "uid"), holder = findUser(account, mobile);
                        if (holder != null) users.getAsJsonObject(holder).remove("mobile");
                        users.getAsJsonObject(user).addProperty("mobile", mobile);
                        return tokens(account, user);
                    }
                    default:
                        return error("3", "unsupported challenge " + type);
                }
            }
        });
        server.route("POST", HOST, "/api/v2/bind_mobile", r -> bind(state, r.json(), "BIND_MOBILE", "mobile"));
        server.route("POST", HOST, "/api/v2/bind_email", r -> bind(state, r.json(), "BIND_EMAIL", "email"));
        server.route("POST", HOST, "/api/v2/bind_account", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json(), p = body.getAsJsonObject("oauthCodeParams");
                if (!signed(body, p.get("code").getAsString(), p)) return error("1001", "bad signature");
                String id = tokenUser(account, field(body, "token"));
                if (id == null) return error("1002", "invalid token");
                String provider = p.get("provider").getAsString(), holder = findUser(account, provider + ":" + p.get("code").getAsString());
                if (holder != null && !holder.equals(id)) return error("1202", "the account is bound to another user");
                oauthLinks(account.getAsJsonObject("users").getAsJsonObject(id)).add(provider, p.get("code"));
                return Response.json(new JsonObject());
            }
        });
        server.route("POST", HOST, "/api/v2/unbind_account", r -> {
            synchronized (state) {
                JsonObject account = account(state);
                String id = bearer(account, r);
                if (id == null) return error("1002", "invalid token");
                JsonObject links = oauthLinks(account.getAsJsonObject("users").getAsJsonObject(id));
                if (links.remove(r.json().get("provider").getAsString()) == null) return error("1004", "no such account is bound");
                return Response.json(new JsonObject());
            }
        });
        server.route("POST", HOST, "/api/v2/set_password", r -> {
            synchronized (state) {
                JsonObject account = account(state), body = r.json();
                String token = body.get("token").getAsString();
                JsonObject tokens = account.getAsJsonObject("tokens");
                if (!tokens.has(token)) return error("1002", "invalid token");
                String id = tokens.get(token).getAsString();
                JsonObject user = account.getAsJsonObject("users").getAsJsonObject(id);
                // A session from bind_email stands in for the current password.
                JsonObject pending = body.has("session") ? account.getAsJsonObject("sessions").getAsJsonObject(body.get("session").getAsString()) : null;
                if (pending != null ? !"SET_PASSWORD".equals(field(pending, "flow")) || !id.equals(field(pending, "user"))
                        : !body.has("currentPwd") || !user.has("password") || !user.get("password").getAsString().equals(body.get("currentPwd").getAsString())) {
                    return error("1009", "wrong current password");
                }
                String password = body.get("password").getAsString();
                if (!validPassword(password)) return error("1014", "password needs 8 characters with a digit and a letter");
                if (pending != null) account.getAsJsonObject("sessions").remove(body.get("session").getAsString());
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
        for (String key : new String[]{"users", "sessions", "tokens", "refreshTokens", "lastCode"}) {
            if (!account.has(key)) account.add(key, new JsonObject());
        }
        return account;
    }

    /** The user whose id, mobile, email or linked provider account is {@code uid}, or null. */
    private static String findUser(JsonObject account, String uid) {
        String mobile = number(uid);
        for (Map.Entry<String, com.google.gson.JsonElement> e : account.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (e.getKey().equals(uid) || mobile.equals(number(field(user, "mobile"))) || uid.equals(field(user, "email"))) return e.getKey();
            for (Map.Entry<String, com.google.gson.JsonElement> link : oauthLinks(user).entrySet()) {
                if (uid.equals(link.getKey() + ":" + link.getValue().getAsString())) return e.getKey();
            }
        }
        return null;
    }

    /** A mobile as one number in each form: the seed holds "13900001002", the screens send "+8613900001002" or "8613900001002". */
    private static String number(String mobile) {
        return mobile == null ? null : mobile.replaceFirst("^\\+?86(?=1\\d{10}$)", "");
    }

    /** The provider accounts linked to a user: provider -> the provider's user id. */
    private static JsonObject oauthLinks(JsonObject user) {
        if (!user.has("oauth")) user.add("oauth", new JsonObject());
        return user.getAsJsonObject("oauth");
    }

    private static String tokenUser(JsonObject account, String token) {
        JsonObject tokens = account.getAsJsonObject("tokens");
        return token != null && tokens.has(token) ? tokens.get(token).getAsString() : null;
    }

    private static boolean isSignup(JsonObject body) {
        return body.has("isSignup") && body.get("isSignup").getAsBoolean();
    }

    private static boolean validPassword(String password) {
        return password.length() >= 8 && password.matches(".*\\d.*") && password.matches(".*[a-zA-Z].*");
    }

    /** A new session of a flow, for a mobile, email or other uid, and the user it acts for (or null). */
    private static String session(JsonObject account, String flow, String uid, boolean isSignup, String user) {
        String session = UUID.randomUUID().toString();
        JsonObject pending = new JsonObject();
        pending.addProperty("flow", flow);
        pending.addProperty("uid", uid);
        pending.addProperty("isSignup", isSignup);
        if (user != null) pending.addProperty("user", user);
        account.getAsJsonObject("sessions").add(session, pending);
        return session;
    }

    /** A session that sends a code to the uid (the code is kept in the session, where a test reads it). */
    private static String codeSession(JsonObject account, String flow, String uid, boolean isSignup, String user) {
        String session = session(account, flow, uid, isSignup, user);
        account.getAsJsonObject("sessions").getAsJsonObject(session)
                .addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        return session;
    }

    private static JsonObject challenge(String type, String session) {
        JsonObject answer = new JsonObject();
        answer.addProperty("challengeType", type);
        answer.addProperty("session", session);
        return answer;
    }

    private static String newUser(JsonObject account, String uid) {
        String id = UUID.randomUUID().toString();
        JsonObject user = new JsonObject();
        user.addProperty(uid.contains("@") ? "email" : "mobile", uid);
        user.addProperty("nick", "");
        account.getAsJsonObject("users").add(id, user);
        return id;
    }

    /** Tokens, or first the VERIFY_MOBILE challenge for an account that has no mobile. */
    private static Response signIn(JsonObject account, String id) {
        if (account.getAsJsonObject("users").getAsJsonObject(id).has("mobile")) return tokens(account, id);
        return Response.json(challenge("VERIFY_MOBILE", session(account, "VERIFY_MOBILE", id, false, id)));
    }

    /** Sign-in with a provider's account: the user linked to it, made on sign-up. */
    private static Response oauth(JsonObject account, JsonObject body, String provider, String uid) {
        String id = findUser(account, provider + ":" + uid);
        if (id == null) {
            if (!isSignup(body)) return error("1012", "account is not registered");
            id = UUID.randomUUID().toString();
            JsonObject user = new JsonObject();
            oauthLinks(user).addProperty(provider, uid);
            account.getAsJsonObject("users").add(id, user);
        }
        return signIn(account, id);
    }

    /** bind_mobile and bind_email: the code sent for the token's session binds the target; an email answers a session to set the password. */
    private static Response bind(JsonObject state, JsonObject body, String flow, String key) {
        synchronized (state) {
            JsonObject account = account(state), sessions = account.getAsJsonObject("sessions");
            String session = field(body, "session"), id = tokenUser(account, field(body, "token"));
            JsonObject pending = session == null ? null : sessions.getAsJsonObject(session);
            if (id == null) return error("1002", "invalid token");
            if (pending == null || !flow.equals(field(pending, "flow")) || !id.equals(field(pending, "user"))) return error("1003", "session expired");
            if (!pending.get("code").getAsString().equals(field(body, "code")) || !pending.get("uid").getAsString().equals(field(body, key))) {
                return error("1005", "wrong verification code");
            }
            sessions.remove(session);
            account.getAsJsonObject("users").getAsJsonObject(id).add(key, body.get(key));
            JsonObject answer = new JsonObject();
            if (key.equals("email")) answer.addProperty("session", session(account, "SET_PASSWORD", body.get(key).getAsString(), false, id));
            return Response.json(answer);
        }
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
