// Routes of the device SDK (com.lanvara): the robot-service device API and the picbook-service report API.
// State lives under "device" in the seed: accounts, devices, alarms, favourites, history, group chat, Q&A,
// the resource catalogue and the picture-book reports. Robot-service requests are POST {host}/robot/<path>
// with {"action", "data"} (uploads: multipart with a "json" part) and get {"result", "msg", "data"}.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.util.UUID;

public final class DeviceRoutes {
    static final int NOT_LOGGED_IN = 1001, WRONG_PASSWORD = 1002, REGISTERED = 1003, NOT_REGISTERED = 1004,
            WRONG_CODE = 1005, NO_DEVICE = 1006, NOT_FOUND = 1007, BAD_VALUE = 1008, NOT_YET = -5, UNKNOWN_ACTION = 1099;

    private DeviceRoutes() {
    }

    public static void register(StubServer server) {
        server.route("POST", "*robot-service.example", "/robot/*", r -> robot(server.state, r));
        server.route("POST", "*robot-service.example", "/ota/*", r -> robot(server.state, r));
        server.route("POST", "*picbook-service.example", "/interact/*", r -> picbook(server.state, r));
    }

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static JsonObject st(JsonObject root) {
        if (!root.has("device")) root.add("device", new JsonObject());
        JsonObject s = root.getAsJsonObject("device");
        for (String k : new String[]{"users", "devices", "codes", "alarms", "favorites", "history", "chat", "qa", "babies", "reports"})
            if (!s.has(k)) s.add(k, k.equals("users") || k.equals("devices") || k.equals("codes") ? new JsonObject() : new JsonArray());
        if (!s.has("resources")) s.add("resources", new JsonArray());
        if (!s.has("nextId")) s.addProperty("nextId", 1);
        return s;
    }

    private static int nextId(JsonObject s) {
        int id = s.get("nextId").getAsInt();
        s.addProperty("nextId", id + 1);
        return id;
    }

    private static Response ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("msg", "");
        if (data != null) o.add("data", data);
        return Response.json(o);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** The request's {"action", "data"}: the JSON body, or the "json" part of a multipart upload. */
    private static JsonObject envelope(Request r) {
        String ct = String.valueOf(r.header("content-type"));
        String text = r.text();
        if (ct.startsWith("multipart/")) {
            int name = text.indexOf("name=\"json\"");
            int start = text.indexOf("\r\n\r\n", name) + 4;
            text = text.substring(start, text.indexOf("\r\n--", start));
        }
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Response robot(JsonObject root, Request r) {
        JsonObject s = st(root);
        JsonObject env = envelope(r);
        String action = str(env, "action");
        JsonObject d = env.has("data") && env.get("data").isJsonObject() ? env.getAsJsonObject("data") : new JsonObject();
        synchronized (root) {
            try {
                if (r.path.startsWith("/robot/app/")) return sdcard(s, r.path.substring("/robot/app".length()), env);
                return account(s, action, d, r);
            } catch (Fail f) {
                JsonObject o = new JsonObject();
                o.addProperty("result", f.code);
                o.addProperty("msg", f.getMessage());
                return Response.json(o);
            }
        }
    }

    private static JsonObject user(JsonObject s, JsonObject d) throws Fail {
        for (java.util.Map.Entry<String, JsonElement> e : s.getAsJsonObject("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (!str(d, "token").isEmpty() && str(u, "token").equals(str(d, "token")) && str(u, "userid").equals(str(d, "myid"))) return u;
        }
        throw new Fail(NOT_LOGGED_IN, "not logged in");
    }

    private static JsonObject phoneUser(JsonObject s, String phone) {
        JsonElement u = s.getAsJsonObject("users").get(phone);
        return u == null ? null : u.getAsJsonObject();
    }

    private static JsonObject device(JsonObject s, JsonObject u, JsonObject d) throws Fail {
        String id = str(d, "mainctl");
        JsonElement dev = s.getAsJsonObject("devices").get(id);
        if (dev == null || !members(dev.getAsJsonObject()).contains(u.get("userid"))) throw new Fail(NO_DEVICE, "no such device");
        return dev.getAsJsonObject();
    }

    private static JsonArray members(JsonObject dev) {
        if (!dev.has("users")) dev.add("users", new JsonArray());
        return dev.getAsJsonArray("users");
    }

    private static JsonObject login(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString());
        return loginData(null, u);
    }

    private static JsonObject loginData(JsonObject s, JsonObject u) {
        return obj("userid", u.get("userid"), "token", u.get("token"), "name", u.get("name"), "phone", u.get("phone"),
                "headimg", u.get("headimg"), "mcids", u.has("mcids") ? u.get("mcids") : new JsonArray());
    }

    private static void listDevicesInto(JsonObject s, JsonObject u) {
        JsonArray mcids = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : s.getAsJsonObject("devices").entrySet()) {
            JsonObject dev = e.getValue().getAsJsonObject();
            if (members(dev).contains(u.get("userid"))) mcids.add(summary(e.getKey(), dev));
        }
        u.add("mcids", mcids);
    }

    private static JsonObject summary(String id, JsonObject dev) {
        return obj("mcid", id, "name", dev.get("name"), "production", dev.get("production"), "appid", dev.get("appid"),
                "manager", dev.get("manager"), "volume", dev.get("volume"), "online", dev.get("online"),
                "wifissid", dev.get("wifissid"), "battery", dev.get("battery"));
    }

    private static Response account(JsonObject s, String action, JsonObject d, Request r) throws Fail {
        JsonObject users = s.getAsJsonObject("users");
        String phone = str(d, "phonenum");
        switch (action) {
            case "user/isregist":
                if (phoneUser(s, phone) != null) throw new Fail(REGISTERED, "phone registered");
                return ok(null);
            case "newcode": {
                String code = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000);
                s.getAsJsonObject("codes").addProperty(phone, code);
                return ok(null);
            }
            case "quickregist": {
                if (phoneUser(s, phone) != null) throw new Fail(REGISTERED, "phone registered");
                checkCode(s, phone, str(d, "validcode"));
                JsonObject u = obj("userid", "u" + nextId(s), "phone", phone, "name", str(d, "name"), "passwd", str(d, "passwd"));
                users.add(phone, u);
                return ok(login(u));
            }
            case "login": {
                JsonObject u = phoneUser(s, phone);
                if (u == null) throw new Fail(NOT_REGISTERED, "phone not registered");
                boolean third = !str(d, "thirdCode").isEmpty();
                if (!third && !str(u, "passwd").equals(str(d, "passwd"))) throw new Fail(WRONG_PASSWORD, "wrong password");
                listDevicesInto(s, u);
                return ok(login(u));
            }
            case "resetpasswd": {
                JsonObject u = phoneUser(s, phone);
                if (u == null) throw new Fail(NOT_REGISTERED, "phone not registered");
                checkCode(s, phone, str(d, "validcode"));
                u.addProperty("passwd", str(d, "newpasswd"));
                return ok(null);
            }
            default:
                return session(s, action, d, user(s, d), r);
        }
    }

    private static void checkCode(JsonObject s, String phone, String code) throws Fail {
        JsonElement sent = s.getAsJsonObject("codes").remove(phone);
        if (sent == null || !sent.getAsString().equals(code)) throw new Fail(WRONG_CODE, "wrong verification code");
    }

    private static JsonObject byId(JsonArray list, String key, String id) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray mine(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) out.add(e);
        return out;
    }

    private static void removeIds(JsonArray list, String key, JsonElement ids, String ownerKey, String owner) {
        java.util.Set<String> set = new java.util.HashSet<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) set.add(e.isJsonObject() ? str(e.getAsJsonObject(), "rid") : e.getAsString());
        else if (ids != null) for (String id : ids.getAsString().split(",")) set.add(id.trim());
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i).getAsJsonObject();
            if ((owner == null || str(o, ownerKey).equals(owner)) && (ids == null || set.contains(str(o, key)))) list.remove(i);
        }
    }

    private static Response session(JsonObject s, String action, JsonObject d, JsonObject u, Request r) throws Fail {
        String uid = str(u, "userid");
        switch (action) {
            case "logout":
                u.remove("token");
                return ok(null);
            case "setpasswd":
                if (!str(u, "passwd").equals(str(d, "oldpasswd"))) throw new Fail(WRONG_PASSWORD, "wrong password");
                u.addProperty("passwd", str(d, "newpasswd"));
                return ok(null);
            case "resetphone": {
                String newPhone = str(d, "newphone");
                if (!str(u, "passwd").equals(str(d, "password"))) throw new Fail(WRONG_PASSWORD, "wrong password");
                if (phoneUser(s, newPhone) != null) throw new Fail(REGISTERED, "phone registered");
                checkCode(s, newPhone, str(d, "validcode"));
                s.getAsJsonObject("users").remove(str(u, "phone"));
                u.addProperty("phone", newPhone);
                s.getAsJsonObject("users").add(newPhone, u);
                return ok(null);
            }
            case "username":
                u.addProperty("name", str(d, "name"));
                return ok(null);
            case "users/modifyheadimg":
                u.addProperty("headimg", str(d, "headimg"));
                return ok(null);
            case "resetpushid":
                u.addProperty("pushid", str(d, "pushid"));
                return ok(null);
            case "uploadimg":
            case "baby/upimg":
            case "voice/fun":
                // Only the body's length is read, and the uploaded bytes are not kept. Each call
                // takes a new id, so the same file uploaded twice gets two different URLs.
                return ok(obj("url", "http://api.robot-service.example/files/" + nextId(s), "size", r.body.length));
            case "getmclist":
                listDevicesInto(s, u);
                return ok(obj("mcids", u.get("mcids")));
            case "mc/getWifiResult":
                return bindResult(s, u, d);
            case "devinfo/get":
                return ok(obj("scan_type", d.get("scan_type"), "info", d.get("info"), "mode", "blufi"));
            case "tools/wave":
                return ok(obj("str", d.get("str"), "mode", d.get("mode"), "url", "http://api.robot-service.example/waves/" + nextId(s)));
            case "/user-baby/add":
            case "/user-baby/update": {
                JsonObject baby = d.has("baby") ? d.getAsJsonObject("baby").deepCopy() : new JsonObject();
                String id = action.endsWith("add") ? "b" + nextId(s) : str(d, "babyId");
                JsonArray babies = s.getAsJsonArray("babies");
                if (!action.endsWith("add") && byId(babies, "baby_id", id) == null) throw new Fail(NOT_FOUND, "no such baby");
                removeIds(babies, "baby_id", new com.google.gson.JsonPrimitive(id), "owner", uid);
                baby.addProperty("baby_id", id);
                baby.addProperty("owner", uid);
                babies.add(baby);
                return ok(obj("babyId", id));
            }
            case "/user-baby/delete":
                removeIds(s.getAsJsonArray("babies"), "baby_id", d.get("babyId"), "owner", uid);
                return ok(null);
            case "/user-baby/list":
                return ok(obj("list", mine(s.getAsJsonArray("babies"), "owner", uid)));
            case "tags/edit": {
                JsonObject baby = byId(mine(s.getAsJsonArray("babies"), "owner", uid), "baby_id", str(d, "babyId"));
                if (baby == null) throw new Fail(NOT_FOUND, "no such baby");
                baby.addProperty("tags", str(d, "tags"));
                return ok(null);
            }
            case "baby/plans":
                return ok(obj("babyId", d.get("babyId"), "plans", new JsonArray()));
            case "moment/list":
                return ok(obj("list", new JsonArray()));
            case "moment/del":
                return ok(null);
            default:
                return onDevice(s, action, d, u, device(s, u, d));
        }
    }

    /** After Wi-Fi config the device reports to the server: it is bound to the user unless another user holds it. */
    private static Response bindResult(JsonObject s, JsonObject u, JsonObject d) throws Fail {
        for (java.util.Map.Entry<String, JsonElement> e : s.getAsJsonObject("devices").entrySet()) {
            JsonObject dev = e.getValue().getAsJsonObject();
            if (!dev.has("configuring")) continue;
            dev.remove("configuring");
            if (dev.has("manager") && !str(dev, "manager").equals(str(u, "userid"))) {
                JsonObject owner = null;
                for (java.util.Map.Entry<String, JsonElement> x : s.getAsJsonObject("users").entrySet())
                    if (str(x.getValue().getAsJsonObject(), "userid").equals(str(dev, "manager"))) owner = x.getValue().getAsJsonObject();
                return ok(obj("isBinded", false, "bindtel", owner == null ? "" : str(owner, "phone")));
            }
            dev.addProperty("manager", str(u, "userid"));
            if (!members(dev).contains(u.get("userid"))) members(dev).add(u.get("userid"));
            return ok(obj("isBinded", true, "mcid", e.getKey()));
        }
        throw new Fail(NOT_YET, "no device has reported yet");
    }

    private static Response onDevice(JsonObject s, String action, JsonObject d, JsonObject u, JsonObject dev) throws Fail {
        String mcid = str(d, "mainctl"), uid = str(u, "userid");
        switch (action) {
            case "detail":
            case "status":
                return ok(summary(mcid, dev));
            case "puddinfo": {
                JsonArray list = new JsonArray();
                // the items the app's device info screen reads, from the device's mac, sn, wifissid, ip and model
                String[] keys = {"MAC", "SN", "wifiName", "IP", "model"}, fields = {"mac", "sn", "wifissid", "ip", "model"};
                for (int i = 0; i < keys.length; i++) list.add(obj("key", keys[i], "val", str(dev, fields[i])));
                return ok(obj("list", list));
            }
            case "mctlname":
                dev.addProperty("name", str(d, "newname"));
                return ok(null);
            case "delmctl":
                members(dev).remove(u.get("userid"));
                if (str(dev, "manager").equals(uid)) dev.remove("manager");
                return ok(null);
            case "invite": {
                JsonObject other = phoneUser(s, str(d, "phonenum"));
                if (other == null) throw new Fail(NOT_REGISTERED, "phone not registered");
                if (!members(dev).contains(other.get("userid"))) members(dev).add(other.get("userid"));
                return ok(obj("userid", other.get("userid")));
            }
            case "deluser":
                members(dev).remove(new com.google.gson.JsonPrimitive(str(d, "userid")));
                return ok(null);
            case "transmgr":
                if (!members(dev).contains(d.get("otherid"))) throw new Fail(NOT_FOUND, "not a member");
                dev.addProperty("manager", str(d, "otherid"));
                return ok(null);
            case "users/modifyremark":
                dev.add("remarks", dev.has("remarks") ? dev.get("remarks") : new JsonObject());
                dev.getAsJsonObject("remarks").addProperty(str(d, "otherid"), str(d, "newname"));
                return ok(null);
            case "VoiceServer/changeMasterVolume": {
                int volume = d.has("volume") ? d.get("volume").getAsInt() : -1;
                if (volume < 0 || volume > 100) throw new Fail(BAD_VALUE, "volume out of range");
                dev.addProperty("volume", volume);
                return ok(null);
            }
            case "VoiceServer/textToSpeech":
                dev.addProperty("lastTts", str(d, "text"));
                return ok(obj("text", d.get("text")));
            case "DeviceManager/Shutdown":
                dev.addProperty("online", !"false".equals(str(d, "restart")));
                return ok(null);
            case "setdevice":
                dev.add("settings", d.has("params") ? d.get("params") : new JsonObject());
                return ok(null);
            case "common/max_version":
                return ok(obj("version", dev.has("latest") ? dev.get("latest") : dev.get("firmware"), "current", dev.get("firmware")));
            case "update/forcedev":
                if (dev.has("latest")) dev.add("firmware", dev.get("latest"));
                return ok(null);
            case "alarm/add":
            case "alarm/edit":
            case "alarm/autoshutdown": {
                JsonArray alarms = s.getAsJsonArray("alarms");
                JsonObject alarm = d.deepCopy();
                for (String k : new String[]{"app", "myid", "token", "production"}) alarm.remove(k);
                String id = action.equals("alarm/edit") ? str(d, "alarmId") : "a" + nextId(s);
                if (action.equals("alarm/edit") && byId(mine(alarms, "mainctl", mcid), "alarmId", id) == null) throw new Fail(NOT_FOUND, "no such alarm");
                if (action.equals("alarm/autoshutdown")) alarm.addProperty("type", -128);
                removeIds(alarms, "alarmId", new com.google.gson.JsonPrimitive(id), "mainctl", mcid);
                alarm.addProperty("alarmId", id);
                alarms.add(alarm);
                return ok(obj("alarmId", id));
            }
            case "alarm/list": {
                JsonArray out = new JsonArray();
                JsonArray types = d.has("type") && d.get("type").isJsonArray() ? d.getAsJsonArray("type") : null;
                for (JsonElement a : mine(s.getAsJsonArray("alarms"), "mainctl", mcid))
                    if (types == null || types.contains(a.getAsJsonObject().get("type"))) out.add(a);
                return ok(obj("list", out));
            }
            case "alarm/del":
                removeIds(s.getAsJsonArray("alarms"), "alarmId", d.get("alarmIds"), "mainctl", mcid);
                return ok(obj("alarmIds", d.get("alarmIds")));
            case "chatroom/list":
            case "msg/gethistorybytime":
                return ok(obj("list", new JsonArray()));
            case "msg/deletemsg":
                return ok(null);
            case "message/send": {
                JsonObject body = d.has("body") ? d.getAsJsonObject("body") : new JsonObject();
                JsonObject m = obj("id", nextId(s), "mainctl", mcid, "from", uid, "type", d.get("type"),
                        "content", body.get("content"), "length", body.get("length"), "read", new JsonArray());
                s.getAsJsonArray("chat").add(m);
                return ok(obj("id", m.get("id")));
            }
            case "message/list": {
                // lastId pages toward older messages (newest first), oldestId toward newer ones.
                JsonArray out = new JsonArray();
                JsonArray all = mine(s.getAsJsonArray("chat"), "mainctl", mcid);
                boolean older = !str(d, "lastId").isEmpty();
                long from = older ? Long.parseLong(str(d, "lastId")) : str(d, "oldestId").isEmpty() ? 0 : Long.parseLong(str(d, "oldestId"));
                int count = intOf(d, "count") > 0 ? intOf(d, "count") : Integer.MAX_VALUE;
                for (int i = 0; i < all.size() && out.size() < count; i++) {
                    JsonElement m = all.get(older ? all.size() - 1 - i : i);
                    long id = m.getAsJsonObject().get("id").getAsLong();
                    if (older ? id < from : id > from) out.add(m);
                }
                return ok(obj("list", out));
            }
            case "message/latest": {
                long max = 0;
                for (JsonElement m : mine(s.getAsJsonArray("chat"), "mainctl", mcid)) max = Math.max(max, m.getAsJsonObject().get("id").getAsLong());
                return ok(obj("id", max));
            }
            case "message/clear": {
                JsonArray chat = s.getAsJsonArray("chat");
                long last = str(d, "lastId").isEmpty() ? Long.MAX_VALUE : d.get("lastId").getAsLong();
                for (int i = chat.size() - 1; i >= 0; i--) {
                    JsonObject m = chat.get(i).getAsJsonObject();
                    if (str(m, "mainctl").equals(mcid) && m.get("id").getAsLong() <= last) chat.remove(i);
                }
                return ok(null);
            }
            case "message/readreport":
                for (JsonElement m : mine(s.getAsJsonArray("chat"), "mainctl", mcid))
                    if (str(m.getAsJsonObject(), "id").equals(str(d, "messageId"))) m.getAsJsonObject().getAsJsonArray("read").add(uid);
                return ok(null);
            case "response/save": {
                JsonArray qa = s.getAsJsonArray("qa");
                String id = d.has("id") && d.get("id").getAsInt() > 0 ? str(d, "id") : String.valueOf(nextId(s));
                removeIds(qa, "id", new com.google.gson.JsonPrimitive(id), "mainctl", mcid);
                qa.add(obj("id", Integer.parseInt(id), "mainctl", mcid, "question", d.get("question"), "response", d.get("response")));
                return ok(obj("id", Integer.parseInt(id)));
            }
            case "response/del":
                removeIds(s.getAsJsonArray("qa"), "id", d.get("id"), "mainctl", mcid);
                return ok(null);
            case "response/list":
                return ok(obj("list", page(mine(s.getAsJsonArray("qa"), "mainctl", mcid), intOf(d, "start"), intOf(d, "count"))));
            default:
                return resources(s, action, d, uid, mcid, dev);
        }
    }

    private static int intOf(JsonObject d, String k) {
        return d.has(k) && !d.get(k).isJsonNull() ? d.get(k).getAsInt() : 0;
    }

    private static JsonArray page(JsonArray all, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && (count <= 0 || out.size() < count); i++) out.add(all.get(i));
        return out;
    }

    private static Response resources(JsonObject s, String action, JsonObject d, String uid, String mcid, JsonObject dev) throws Fail {
        JsonArray catalogue = s.getAsJsonArray("resources");
        switch (action) {
            case "index/app_pic_book":
            case "index/categorys": {
                JsonArray cats = new JsonArray();
                java.util.Set<String> seen = new java.util.LinkedHashSet<>();
                for (JsonElement e : catalogue) seen.add(str(e.getAsJsonObject(), "cid"));
                for (String cid : seen) cats.add(obj("id", cid));
                return ok(obj("list", cats));
            }
            case "resource/cate":
                return ok(obj("list", mine(catalogue, "cid", str(d, "pid"))));
            case "resource/list":
                return ok(obj("list", mine(catalogue, "cid", str(d, "cid"))));
            case "resource/search": {
                JsonArray out = new JsonArray();
                String word = str(d, "keyword").toLowerCase();
                for (JsonElement e : catalogue) if (str(e.getAsJsonObject(), "title").toLowerCase().contains(word)) out.add(e);
                return ok(obj("list", out));
            }
            case "resource/hotsearchword": {
                JsonArray words = new JsonArray();
                for (JsonElement e : catalogue) if (words.size() < 5) words.add(str(e.getAsJsonObject(), "title"));
                return ok(obj("list", words));
            }
            case "resource/play": {
                JsonObject res = byId(catalogue, "rid", str(d, "id"));
                if (res == null) throw new Fail(NOT_FOUND, "no such resource");
                dev.add("playing", res);
                JsonArray history = s.getAsJsonArray("history");
                removeIds(history, "rid", res.get("rid"), "mainctl", mcid);
                JsonObject h = res.deepCopy();
                h.addProperty("mainctl", mcid);
                history.add(h);
                return ok(obj("playing", res));
            }
            case "resource/stop":
                dev.remove("playing");
                return ok(null);
            case "resource/setplaymode":
                dev.addProperty("playmode", str(d, "mode"));
                return ok(null);
            case "favorites/rlist":
                return ok(obj("list", mine(s.getAsJsonArray("favorites"), "owner", uid)));
            case "favorites/radd": {
                JsonArray favs = s.getAsJsonArray("favorites");
                if (d.has("ids")) for (JsonElement e : d.getAsJsonArray("ids")) {
                    JsonObject res = byId(catalogue, "rid", str(e.getAsJsonObject(), "rid"));
                    if (res == null) throw new Fail(NOT_FOUND, "no such resource");
                    removeIds(favs, "rid", res.get("rid"), "owner", uid);
                    JsonObject f = res.deepCopy();
                    f.addProperty("owner", uid);
                    favs.add(f);
                }
                return ok(null);
            }
            case "favorites/rdel":
                removeIds(s.getAsJsonArray("favorites"), "rid", d.get("ids"), "owner", uid);
                return ok(null);
            case "history/get":
                return ok(obj("list", mine(s.getAsJsonArray("history"), "mainctl", mcid)));
            case "history/del":
                removeIds(s.getAsJsonArray("history"), "rid", d.get("ids"), "mainctl", mcid);
                return ok(null);
            case "history/delall":
                removeIds(s.getAsJsonArray("history"), "rid", null, "mainctl", mcid);
                return ok(null);
            case "resource/albumlist":
                if (!dev.has("albums")) dev.add("albums", new JsonObject());
                JsonArray albums = new JsonArray();
                for (java.util.Map.Entry<String, JsonElement> e : dev.getAsJsonObject("albums").entrySet())
                    albums.add(obj("albumId", Integer.parseInt(e.getKey()), "resources", e.getValue()));
                return ok(obj("list", albums));
            case "resource/editalbumresource":
            case "resource/resetalbum": {
                if (!dev.has("albums")) dev.add("albums", new JsonObject());
                String album = str(d, "albumId");
                JsonArray items = action.endsWith("resetalbum") || !dev.getAsJsonObject("albums").has(album)
                        ? new JsonArray() : dev.getAsJsonObject("albums").getAsJsonArray(album);
                if (d.has("add")) for (JsonElement e : d.getAsJsonArray("add")) {
                    JsonObject res = byId(catalogue, "rid", e.getAsString());
                    if (res == null) throw new Fail(NOT_FOUND, "no such resource");
                    if (byId(items, "rid", e.getAsString()) == null) items.add(res);
                }
                if (d.has("remove")) removeIds(items, "rid", d.get("remove"), null, null);
                dev.getAsJsonObject("albums").add(album, items);
                return ok(obj("albumId", d.get("albumId"), "resources", items));
            }
            default:
                throw new Fail(UNKNOWN_ACTION, "unknown action " + action);
        }
    }

    /** The device's SD card: {"appId", "userId", "clientId", "token", ...} in; books in "books", the device's in "deviceBooks". */
    private static Response sdcard(JsonObject s, String path, JsonObject q) throws Fail {
        JsonObject u = null;
        for (java.util.Map.Entry<String, JsonElement> e : s.getAsJsonObject("users").entrySet())
            if (!str(q, "token").isEmpty() && str(e.getValue().getAsJsonObject(), "token").equals(str(q, "token"))) u = e.getValue().getAsJsonObject();
        if (u == null) throw new Fail(NOT_LOGGED_IN, "not logged in");
        JsonObject dev = device(s, u, obj("mainctl", str(q, "clientId")));
        if (!s.has("books")) s.add("books", new JsonArray());
        if (!dev.has("books")) dev.add("books", new JsonArray());
        JsonArray books = s.getAsJsonArray("books"), local = dev.getAsJsonArray("books");
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (q.has("mid")) ids.add(str(q, "mid"));
        if (q.has("mids")) for (JsonElement e : q.getAsJsonArray("mids")) ids.add(e.getAsString());
        switch (path) {
            case "/book-list":
            case "/device/book-list": {
                JsonArray found = new JsonArray();
                String word = str(q, "name").toLowerCase();
                for (JsonElement e : path.startsWith("/device") ? local : books)
                    if (str(e.getAsJsonObject(), "name").toLowerCase().contains(word)) found.add(e);
                return ok(obj("total", found.size(), "list", page(found, intOf(q, "from"), intOf(q, "size"))));
            }
            case "/book-info": {
                JsonObject book = byId(books, "mid", str(q, "mid"));
                if (book == null) throw new Fail(NOT_FOUND, "no such book");
                return ok(book);
            }
            case "/device/mem-info": {
                long used = 0;
                for (JsonElement e : local) used += e.getAsJsonObject().has("size") ? e.getAsJsonObject().get("size").getAsLong() : 0;
                long total = dev.has("sdcard") ? dev.get("sdcard").getAsLong() : 0;
                return ok(obj("total", total, "used", used, "free", total - used));
            }
            case "/add-book-download":
                for (String id : ids) {
                    JsonObject book = byId(books, "mid", id);
                    if (book == null) throw new Fail(NOT_FOUND, "no such book");
                    if (byId(local, "mid", id) == null) local.add(book);
                }
                return ok(null);
            case "/del-book-download":
                for (int i = local.size() - 1; i >= 0; i--) if (ids.contains(str(local.get(i).getAsJsonObject(), "mid"))) local.remove(i);
                return ok(null);
            default:
                throw new Fail(UNKNOWN_ACTION, "unknown path " + path);
        }
    }

    /** picbook-service: {"appId", "userId", "clientId", ...} in, {"rc", "err", "data"} out, from the reports in the state. */
    private static Response picbook(JsonObject root, Request r) {
        JsonObject s;
        synchronized (root) {
            s = st(root);
        }
        JsonObject q = r.json();
        JsonObject out = new JsonObject();
        if (str(q, "userId").isEmpty() || str(q, "clientId").isEmpty()) {
            out.addProperty("rc", NOT_LOGGED_IN);
            out.addProperty("err", "userId and clientId are required");
            return Response.json(out);
        }
        out.addProperty("rc", 0);
        JsonArray reports = mine(s.getAsJsonArray("reports"), "clientId", str(q, "clientId"));
        String start = str(q, "start"), end = str(q, "end");
        JsonArray picked = new JsonArray();
        for (JsonElement e : reports) {
            JsonObject o = e.getAsJsonObject();
            String date = str(o, "date");
            boolean inRange = start.isEmpty() || (date.compareTo(start) >= 0 && date.compareTo(end) <= 0);
            boolean ofType = !q.has("type") || str(o, "type").equals(str(q, "type"));
            if (inRange && ofType) picked.add(o);
        }
        if (r.path.endsWith("/trend")) {
            JsonObject days = new JsonObject();
            for (JsonElement e : picked) {
                String date = str(e.getAsJsonObject(), "date");
                days.addProperty(date, (days.has(date) ? days.get(date).getAsInt() : 0) + intOf(e.getAsJsonObject(), "count"));
            }
            JsonArray list = new JsonArray();
            for (String date : days.keySet()) list.add(obj("date", date, "count", days.get(date)));
            out.add("data", obj("list", list));
        } else if (r.path.endsWith("/sync-switch") || r.path.endsWith("/sync-heartbeat")) {
            out.add("data", obj("enable", q.get("enable")));
        } else {
            out.add("data", q.has("from") ? page(picked, intOf(q, "from"), intOf(q, "size")) : picked);
        }
        return Response.json(out);
    }
}
