// Routes of the app screens in the server stand-in: the app API that the screens call (user with the caller's token, coins, punch-in,
// class list and state, class statistics, discovery lists, the reading product's lists and statistics, log-out,
// the study reminder, the talking pen's sign-in, bind and unbind), on any host.
// State: "account" tokens (access token -> account user id; the account server's log-in in AccountRoutes adds them,
// DELETE /sessions removes one) and "screens": users (account user id -> the app's user, with coin, punchIn,
// studyAlarm, pen), classes (the course product's classes), discovery (videos, readers, stories), reading (courses,
// pbl, evaluations, statistic per user id).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;
import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

public final class ScreensRoutes {
    private ScreensRoutes() {
    }

    public static void register(StubServer server) {
        JsonObject state = server.state;
        user(server, "GET", "/users", (r, u) -> Response.json(publicUser(u, token(r))));
        user(server, "GET", "/users/coin", (r, u) -> Response.json(obj("coin", u.get("coin"))));
        user(server, "GET", "/punch_in/state", (r, u) -> Response.json(obj("punchInState", u.get("punchIn").getAsBoolean() ? 2 : 1)));
        user(server, "GET", "/class/list", (r, u) -> {
            // classState: 0 all, 1 not yet learnt, 2 completed (the tabs' getClassState and the cards' classState)
            int wanted = intParam(r, "classState", 0), page = intParam(r, "page", 1), size = intParam(r, "pageSize", 10);
            JsonArray matching = new JsonArray();
            for (JsonElement c : screens(state).getAsJsonArray("classes")) {
                int classState = c.getAsJsonObject().get("classState").getAsInt();
                if (wanted == 0 || classState == wanted) matching.add(c);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) pageItems.add(matching.get(i));
            JsonObject answer = obj("totalCnt", matching.size());
            answer.add("classes", pageItems);
            return Response.json(answer);
        });
        user(server, "GET", "/class/state", (r, u) -> {
            for (JsonElement c : screens(state).getAsJsonArray("classes")) {
                JsonObject k = c.getAsJsonObject();
                if (k.get("lessonId").getAsString().equals(r.param("lessonId"))) {
                    JsonObject answer = new JsonObject();
                    for (String f : new String[]{"classState", "reportGenerated", "segmentPracticeStates", "phonicsEpisodeStates", "aihomeworkScore"}) {
                        answer.add(f, k.get(f));
                    }
                    return Response.json(answer);
                }
            }
            return Response.status(404);
        });
        user(server, "GET", "/user/class/statistics", (r, u) -> {
            int completed = 0, scoreSum = 0;
            for (JsonElement c : screens(state).getAsJsonArray("classes")) {
                JsonObject k = c.getAsJsonObject();
                if (k.get("classState").getAsInt() == 2) {
                    completed++;
                    scoreSum += k.get("aihomeworkScore").getAsInt();
                }
            }
            JsonObject answer = obj("completedClassCnt", completed);
            answer.addProperty("avgPronunciationScore", completed == 0 ? 0 : scoreSum * 100 / (3 * completed));
            answer.addProperty("avgChoiceScore", completed == 0 ? 0 : scoreSum * 100 / (3 * completed));
            return Response.json(answer);
        });
        user(server, "GET", "/moldova/video/all", (r, u) -> Response.json(list("videos", discovery(state, "videos"), 1, Integer.MAX_VALUE)));
        user(server, "GET", "/lingokids/compatreaders/lessons/recommendation", (r, u) -> Response.json(list("lessons", discovery(state, "readers"), 1, Integer.MAX_VALUE)));
        user(server, "GET", "/lingokids/goodnightstory/lessons", (r, u) ->
                Response.json(list("lessons", discovery(state, "stories"), intParam(r, "page", 1), intParam(r, "pageSize", 4))));
        user(server, "GET", "/hongyear/course/list", (r, u) -> {
            int segment = intParam(r, "ageSegmentType", 0);
            JsonArray courses = new JsonArray();
            for (JsonElement c : reading(state).getAsJsonArray("courses")) {
                if (segment == 0 || c.getAsJsonObject().get("ageSegmentType").getAsInt() == segment) courses.add(c);
            }
            return Response.json(list("courses", courses, intParam(r, "page", 1), intParam(r, "pageSize", 10)));
        });
        user(server, "GET", "/hongyear/course/list/recently_completed", (r, u) -> {
            JsonArray started = new JsonArray();
            for (JsonElement c : reading(state).getAsJsonArray("courses")) {
                if (c.getAsJsonObject().get("completedUnitNums").getAsInt() > 0) started.add(c);
            }
            return Response.json(list("courses", started, 1, intParam(r, "size", 3)));
        });
        user(server, "GET", "/hongyear/pbl_project/list", (r, u) -> {
            JsonArray pbl = reading(state).getAsJsonArray("pbl");
            JsonObject answer = list("courses", pbl, intParam(r, "page", 1), intParam(r, "pageSize", 10));
            answer.addProperty("total", pbl.size());
            return Response.json(answer);
        });
        user(server, "GET", "/hongyear/evaluation/list", (r, u) -> Response.json(list("list", reading(state).getAsJsonArray("evaluations"), 1, Integer.MAX_VALUE)));
        user(server, "GET", "/hongyear/user/statistic", (r, u) -> Response.json(reading(state).getAsJsonObject("statistic").get(u.get("id").getAsString())));
        user(server, "DELETE", "/sessions", (r, u) -> {
            state.getAsJsonObject("account").getAsJsonObject("tokens").remove(token(r));
            return Response.status(204);
        });
        user(server, "GET", "/configs/notification", (r, u) -> Response.json(obj("notifications", obj("studyAlarm", u.get("studyAlarm")))));
        user(server, "POST", "/configs/notification", (r, u) -> {
            u.addProperty("studyAlarm", r.json().getAsJsonObject("notifications").get("studyAlarm").getAsInt());
            return Response.json(obj("success", "true"));
        });
        user(server, "GET", "/api/talking_pen/loginsign", (r, u) -> {
            JsonObject answer = obj("phoneSign", "phone-" + u.get("id").getAsString());
            answer.addProperty("loginSign", UUID.nameUUIDFromBytes(u.get("login").getAsString().getBytes()).toString());
            return Response.json(answer);
        });
        user(server, "POST", "/api/talking_pen/bind", (r, u) -> {
            JsonObject request = r.json();
            u.add("pen", request.get(request.keySet().iterator().next()));
            return Response.json(obj("success", true));
        });
        user(server, "PUT", "/api/talking_pen/unbind", (r, u) -> Response.json(obj("success", u.remove("pen") != null)));
        user(server, "GET", "/api/talking_pen/record", (r, u) -> Response.json(obj("bound", u.has("pen"))));
    }

    interface UserHandler {
        Response handle(Request request, JsonObject user) throws Exception;
    }

    /** A route that answers 401 without a session, else with the session's user; the state is locked meanwhile. */
    private static void user(StubServer server, String method, String path, UserHandler handler) {
        server.route(method, "*", path, r -> {
            synchronized (server.state) {
                String accountId = sessionAccount(server, r);
                JsonObject user = accountId == null ? null : screens(server.state).getAsJsonObject("users").getAsJsonObject(accountId);
                if (user == null) return Response.json(401, obj("error", "unauthorized"));
                // a disabled account ("disabled" set on its user) is refused with the app server's 4003
                if (user.has("disabled")) {
                    JsonObject refusal = obj("errorCode", 4003);
                    refusal.addProperty("errorMessage", "account disabled");
                    return Response.json(403, refusal);
                }
                return handler.handle(r, user);
            }
        });
    }

    /** The account id of the request's session, or null without one. */
    static String sessionAccount(StubServer server, Request r) {
        JsonObject account = server.state.getAsJsonObject("account");
        JsonObject tokens = account == null ? null : account.getAsJsonObject("tokens");
        String token = token(r);
        return token == null || tokens == null || !tokens.has(token) ? null : tokens.get(token).getAsString();
    }

    /** The request's token header, else its bearer token. */
    private static String token(Request r) {
        String token = r.header("token");
        String auth = r.header("authorization");
        return token != null && !token.isEmpty() ? token : auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    private static JsonObject publicUser(JsonObject user, String token) {
        JsonObject answer = user.deepCopy();
        for (String hidden : new String[]{"coin", "punchIn", "studyAlarm", "pen"}) answer.remove(hidden);
        answer.addProperty("token", token);
        return answer;
    }

    private static JsonObject screens(JsonObject state) {
        return state.getAsJsonObject("screens");
    }

    private static JsonArray discovery(JsonObject state, String name) {
        return screens(state).getAsJsonObject("discovery").getAsJsonArray(name);
    }

    private static JsonObject reading(JsonObject state) {
        return screens(state).getAsJsonObject("reading");
    }

    private static JsonObject list(String name, JsonArray all, int page, int size) {
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get((int) i));
        JsonObject answer = new JsonObject();
        answer.add(name, items);
        return answer;
    }

    private static int intParam(Request r, String name, int otherwise) {
        String value = r.param(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static JsonObject obj(String name, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(name, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(name, (Number) value);
        else if (value instanceof Boolean) o.addProperty(name, (Boolean) value);
        else o.addProperty(name, String.valueOf(value));
        return o;
    }
}
