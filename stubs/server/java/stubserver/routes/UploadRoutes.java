// Routes of the app core's uploads in the server stand-in: the app API's qiniu upload token, the qiniu form upload
// on upload.qiniu.example (the host the qiniu stand-in posts to), and the two records the app posts once a file is
// up: a dub show and a user audio's meta.
// State under "uploads" (made on first use): "secret" signs the tokens; "objects" holds each stored file by
// "bucket/key" (size, crc32, hash, base64 data); "dubShows" and "userAudioMeta" list what the app posted.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

public final class UploadRoutes {
    private static final String UP_HOST = "upload.qiniu.example";

    private UploadRoutes() {
    }

    public static void register(StubServer server) {
        // GET /qiniu/upload_token?bucket=&key= -> {"uploadToken"}: "stub:<sign>:<policy>", the policy naming
        // "bucket:key" and a deadline an hour on.
        server.route("GET", "*", "/qiniu/upload_token", r -> {
            String bucket = r.param("bucket"), key = r.param("key");
            if (bucket == null || bucket.isEmpty()) return Response.json(400, obj("error", "bucket missing"));
            JsonObject policy = obj("scope", key == null ? bucket : bucket + ":" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
            return Response.json(obj("uploadToken", "stub:" + b64(sign(server, encoded)) + ":" + encoded));
        });
        // Form upload: token, key, optional crc32, file. 401 for a bad or late token, 400 for a key outside the
        // token's scope or a CRC that doesn't match, 614 when the key is taken; else {"hash", "key"}.
        server.route("POST", UP_HOST, "/", r -> {
            Map<String, byte[]> form = multipart(r);
            String token = text(form.get("token")), key = text(form.get("key"));
            byte[] file = form.get("file");
            if (file == null || key == null) return Response.json(400, obj("error", "file or key missing"));
            String[] parts = token == null ? new String[0] : token.split(":");
            // Only the sign and the policy are checked; the first part, which Qiniu checks as the
            // access key, may be anything.
            if (parts.length != 3 || !MessageDigest.isEqual(b64(sign(server, parts[2])).getBytes(StandardCharsets.UTF_8),
                    parts[1].getBytes(StandardCharsets.UTF_8))) {
                return Response.json(401, obj("error", "bad token"));
            }
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return Response.json(401, obj("error", "token expired"));
            String scope = policy.get("scope").getAsString();
            String bucket = scope.split(":")[0];
            if (scope.contains(":") && !scope.equals(bucket + ":" + key)) return Response.json(400, obj("error", "key outside the token's scope"));
            CRC32 crc = new CRC32();
            crc.update(file);
            String sent = text(form.get("crc32"));
            if (sent != null && Long.parseLong(sent) != crc.getValue()) return Response.json(400, obj("error", "crc32 mismatch"));
            // This is URL-safe base64 of the bare SHA-1, not Qiniu's etag, which puts a prefix
            // byte before the digest.
            String hash = b64(MessageDigest.getInstance("SHA-1").digest(file));
            synchronized (server.state) {
                JsonObject objects = child(uploads(server), "objects");
                if (objects.has(bucket + "/" + key)) return Response.json(614, obj("error", "file exists"));
                JsonObject stored = obj("hash", hash);
                stored.addProperty("size", file.length);
                stored.addProperty("crc32", crc.getValue());
                stored.addProperty("data", Base64.getEncoder().encodeToString(file));
                objects.add(bucket + "/" + key, stored);
            }
            JsonObject answer = obj("hash", hash);
            answer.addProperty("key", key);
            return Response.json(answer);
        });
        // POST /phonics/dub_show {finishedAt, dubbingUrl, activityId} -> {"success"}: the record's index.
        server.route("POST", "*", "/phonics/dub_show", r -> {
            JsonObject show = r.json();
            if (!show.has("dubbingUrl") || !show.has("activityId")) return Response.json(400, obj("error", "dubbingUrl and activityId needed"));
            synchronized (server.state) {
                JsonArray shows = list(uploads(server), "dubShows");
                shows.add(show);
                return Response.json(obj("success", String.valueOf(shows.size())));
            }
        });
        // POST /data/user_audio_meta, the encoded meta of an uploaded audio -> {"success"}: the record's index.
        server.route("POST", "*", "/data/user_audio_meta", r -> {
            if (r.body.length == 0) return Response.json(400, obj("error", "empty meta"));
            synchronized (server.state) {
                JsonArray metas = list(uploads(server), "userAudioMeta");
                metas.add(Base64.getEncoder().encodeToString(r.body));
                return Response.json(obj("success", String.valueOf(metas.size())));
            }
        });
    }

    private static JsonObject uploads(StubServer server) {
        synchronized (server.state) {
            JsonObject uploads = child(server.state, "uploads");
            if (!uploads.has("secret")) uploads.addProperty("secret", Long.toHexString(new java.security.SecureRandom().nextLong()));
            return uploads;
        }
    }

    private static byte[] sign(StubServer server, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(uploads(server).get("secret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(r.header("content-type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                byte[] value = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(head.substring(name + 6, head.indexOf('"', name + 6)), value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value); else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    private static JsonArray list(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonArray());
        return parent.getAsJsonArray(name);
    }
}
