// Routes of the app core in the server stand-in: the cloud key-value files (public, shared and per-user volumes,
// each file versioned), the phonics levels and the child's package of the signed-in user, and text to speech.
// State under "core" (made from SEED on first use): "storage" (volume -> owner -> path -> {content, version}; the
// per-user volume is owned by the account id, the others by ""), "levels" and "packages" by account id.
// Analytics events that the Sensors SDK posts to analytics.example/sa are kept under "core.sensors", each decoded.
// Text to speech is a plain stand-in: it answers a silent 16-bit mono WAV whose length follows the text.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

public final class CoreRoutes {
    private CoreRoutes() {
    }

    public static void register(StubServer server) {
        synchronized (server.state) {
            if (!server.state.has("core")) server.state.add("core", JsonParser.parseString(SEED));
        }
        storage(server, "/storage/file", "public", false);
        storage(server, "/storage/shared/file", "shared", false);
        storage(server, "/storage/user_private/file", "private", true);
        server.route("GET", "*", "/phonics/levels", r -> withUser(server, r, id -> {
            JsonElement levels = core(server).getAsJsonObject("levels").get(id);
            return Response.json(levels != null ? levels : new JsonArray());
        }));
        server.route("GET", "*", "/users/child/package", r -> withUser(server, r, id -> {
            JsonElement kept = core(server).getAsJsonObject("packages").get(id);
            if (kept != null) return Response.json(kept);
            JsonObject none = new JsonObject();
            none.addProperty("packageLevel", 0);
            return Response.json(none);
        }));
        server.route("POST", "analytics.example", "/sa", r -> sensors(server, r));
        // GET /aix/tts?input=&voiceName=&audioEncoding=&audioSampleRate= -> audio of the text.
        server.route("GET", "*", "/aix/tts", r -> withUser(server, r, id -> {
            String input = r.param("input");
            if (input == null || input.trim().isEmpty()) return Response.json(400, error("input missing"));
            // voiceName and audioEncoding are ignored: this stub always answers silent 16-bit mono
            // PCM WAV, where a real text-to-speech service speaks the text in the requested voice
            // and encoding. The length is 1/12 s per character, so 24 characters at 16000 Hz give
            // 32000 samples, which is 2 s of silence.
            int rate = r.param("audioSampleRate") == null ? 16000 : Integer.parseInt(r.param("audioSampleRate"));
            return Response.bytes("audio/wav", silentWav(rate, input.length() * rate / 12));
        }));
    }

    /** A Sensors batch: form fields data_list (base64 of the JSON event list, gzipped when gzip=1), gzip and crc. */
    private static Response sensors(StubServer server, Request r) throws Exception {
        String list = null, gzip = "0";
        for (String pair : r.text().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("data_list")) list = URLDecoder.decode(kv[1], "UTF-8");
            if (kv[0].equals("gzip")) gzip = kv[1];
        }
        if (list == null) return Response.json(400, error("data_list missing"));
        byte[] data = Base64.getMimeDecoder().decode(list);
        if (gzip.equals("1")) {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            data = out.toByteArray();
        }
        JsonArray events = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonArray();
        synchronized (server.state) {
            JsonObject core = core(server);
            if (!core.has("sensors")) core.add("sensors", new JsonArray());
            core.getAsJsonArray("sensors").addAll(events);
        }
        return Response.status(200);
    }

    /** POST {path, content, force, fromVersion} -> {version}; GET ?path= -> {content, version}, 404 when absent. */
    private static void storage(StubServer server, String route, String volume, boolean perUser) {
        server.route("POST", "*", route, r -> owned(server, r, perUser, owner -> {
            JsonObject body = r.json();
            if (!body.has("path") || !body.has("content")) return Response.json(400, error("path or content missing"));
            JsonObject files = files(server, volume, owner);
            String path = body.get("path").getAsString();
            long version = files.has(path) ? files.getAsJsonObject(path).get("version").getAsLong() : 0;
            boolean force = body.has("force") && body.get("force").getAsBoolean();
            long from = body.has("fromVersion") ? body.get("fromVersion").getAsLong() : 0;
            if (!force && from != version) return Response.json(409, error("the file changed since version " + from));
            JsonObject file = new JsonObject();
            file.add("content", body.get("content"));
            file.addProperty("version", version + 1);
            files.add(path, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("version", version + 1);
            return Response.json(answer);
        }));
        server.route("GET", "*", route, r -> owned(server, r, perUser, owner -> {
            JsonElement file = r.param("path") == null ? null : files(server, volume, owner).get(r.param("path"));
            return file == null ? Response.json(404, error("no such file")) : Response.json(file.deepCopy());
        }));
    }

    interface UserHandler {
        Response handle(String accountId) throws Exception;
    }

    /** Answers 401 without a session, else with the session's account id; the state is locked meanwhile. */
    private static Response withUser(StubServer server, Request r, UserHandler handler) throws Exception {
        synchronized (server.state) {
            String accountId = ScreensRoutes.sessionAccount(server, r);
            return accountId == null ? Response.json(401, error("unauthorized")) : handler.handle(accountId);
        }
    }

    private static Response owned(StubServer server, Request r, boolean perUser, UserHandler handler) throws Exception {
        if (perUser) return withUser(server, r, handler);
        synchronized (server.state) {
            return handler.handle("");
        }
    }

    private static JsonObject core(StubServer server) {
        return server.state.getAsJsonObject("core");
    }

    private static JsonObject files(StubServer server, String volume, String owner) {
        JsonObject storage = core(server).getAsJsonObject("storage");
        if (!storage.has(volume)) storage.add(volume, new JsonObject());
        JsonObject byOwner = storage.getAsJsonObject(volume);
        if (!byOwner.has(owner)) byOwner.add(owner, new JsonObject());
        return byOwner.getAsJsonObject(owner);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static byte[] silentWav(int rate, int samples) {
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        head.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        head.put("data".getBytes()).putInt(samples * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.array(), 0, 44);
        out.write(new byte[samples * 2], 0, samples * 2);
        return out.toByteArray();
    }

    /** The course user has finished level 1, is on level 2, and levels 3-4 are locked; a year of phonics. */
    private static final String SEED = "{\"storage\": {},"
            + "\"levels\": {\"child-1001\": [{\"level\": 1, \"state\": 3}, {\"level\": 2, \"state\": 2},"
            + "  {\"level\": 3, \"state\": 1}, {\"level\": 4, \"state\": 1}]},"
            + "\"packages\": {\"child-1001\": {\"phonics\": {\"expired\": false, \"expiresAt\": 1893499200},"
            + "  \"aix\": {\"paidServiceRestDurationSec\": 172800, \"voucherValidRestCnt\": 3, \"voucherTotalRestCnt\": 5,"
            + "  \"latestPackageStartAtSec\": 1765000000}, \"packageLevel\": 1}}}";
}
