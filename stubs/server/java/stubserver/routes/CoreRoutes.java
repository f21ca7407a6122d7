// Routes of the app core in the server stand-in: the cloud key-value files (public, shared and per-user volumes,
// each file versioned), the phonics levels and the child's package of the signed-in user, and text to speech.
// State under "core" (made from SEED on first use): "storage" (volume -> owner -> path -> {content, version}; the
// per-user volume is owned by the account id, the others by ""), "levels" and "packages" by account id.
// Text to speech is a plain stand-in: it answers a silent 16-bit mono WAV whose length follows the text.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
        // GET /aix/tts?input=&voiceName=&audioEncoding=&audioSampleRate= -> audio of the text.
        server.route("GET", "*", "/aix/tts", r -> withUser(server, r, id -> {
            String input = r.param("input");
            if (input == null || input.trim().isEmpty()) return Response.json(400, error("input missing"));
            int rate = r.param("audioSampleRate") == null ? 16000 : Integer.parseInt(r.param("audioSampleRate"));
            return Response.bytes("audio/wav", silentWav(rate, input.length() * rate / 12));
        }));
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
            JsonObject account = server.state.getAsJsonObject("account");
            JsonObject tokens = account == null ? null : account.getAsJsonObject("tokens");
            String token = token(r);
            if (token == null || tokens == null || !tokens.has(token)) return Response.json(401, error("unauthorized"));
            return handler.handle(tokens.get(token).getAsString());
        }
    }

    private static Response owned(StubServer server, Request r, boolean perUser, UserHandler handler) throws Exception {
        if (perUser) return withUser(server, r, handler);
        synchronized (server.state) {
            return handler.handle("");
        }
    }

    private static String token(Request r) {
        String token = r.header("token");
        String auth = r.header("authorization");
        return token != null && !token.isEmpty() ? token : auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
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
