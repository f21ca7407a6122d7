// Routes of APM and analytics: the Thanos log collector (collector.example, staging dev-server.example)
// and the UMS collector (collector.example).
// What they receive is kept in the server's state ("thanos": the uploaded records, message_name and base64 message_bytes; "ums": the
// posted batches; "umsTerminal": the failure reports) so that a test can read it.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import okio.Buffer;
import stubserver.StubServer;
import thanos.Thanos;

public final class ApmRoutes {

    public static void register(StubServer server) {
        // Thanos's production host, and its staging host (used when the app starts it in debug).
        for (String host : new String[]{"collector.example", "dev-server.example"}) {
            thanos(server, host);
        }
        ums(server);
    }

    private static void thanos(StubServer server, String host) {
        // Thanos remote config: the defaults, so the SDK keeps its own host and uploads on any network.
        server.route("GET", host, "/config", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("heartbeatInterval", 60);
            config.addProperty("needStop", false);
            config.addProperty("needStopHeartbeat", false);
            config.addProperty("ignoreCodeLog", false);
            config.addProperty("onlyWifi", false);
            config.addProperty("logFileMaxSize", 500 * 1024);
            config.addProperty("logFileValidTimeInterval", 5 * 24 * 60 * 60);
            return StubServer.Response.json(config);
        });
        // Thanos upload: one multipart part "thanos_bytes", a file of varint-delimited Thanos records.
        server.route("POST", host, "/upload", request -> {
            byte[] file = multipartFile(request.body, request.header("content-type"));
            if (file == null) return StubServer.Response.status(400);
            Buffer buffer = new Buffer().write(file);
            synchronized (server.state) {
                JsonArray records = array(server.state, "thanos");
                while (!buffer.exhausted()) {
                    long length = 0;
                    int shift = 0;
                    byte b;
                    do {
                        b = buffer.readByte();
                        length |= (long) (b & 0x7f) << shift;
                        shift += 7;
                    } while ((b & 0x80) != 0);
                    Thanos record = Thanos.ADAPTER.decode(buffer.readByteArray(length));
                    JsonObject kept = new JsonObject();
                    kept.addProperty("message_name", record.message_name);
                    kept.addProperty("message_bytes", record.message_bytes == null ? "" : record.message_bytes.base64());
                    records.add(kept);
                }
            }
            return StubServer.Response.status(200);
        });
    }

    private static void ums(StubServer server) {
        // UMS online config (the app's data config URL).
        server.route("GET", "collector.example", "/ums/config", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("batch_size", 50);
            config.addProperty("batch_interval", 10);
            config.addProperty("heartbeat_interval", 60);
            config.addProperty("stop", false);
            config.addProperty("stop_heartbeat", false);
            return StubServer.Response.json(config);
        });
        // UMS batches and heartbeats: one JSON object with user_id, app_name, common_data and batch_data.
        server.route("POST", "collector.example", "/data_collect", request -> {
            JsonObject batch = JsonParser.parseString(request.text()).getAsJsonObject();
            synchronized (server.state) {
                array(server.state, "ums").add(batch);
            }
            return StubServer.Response.status(200);
        });
        // UMS failure reports (the app's error collect URL): app_name, uid, status and app_version in the query.
        server.route("GET", "collector.example", "/ums/terminal", request -> {
            synchronized (server.state) {
                array(server.state, "umsTerminal").add(request.query == null ? "" : request.query);
            }
            return StubServer.Response.status(200);
        });
    }

    private static JsonArray array(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) return null;
        return java.util.Arrays.copyOfRange(body, start + 4, end);
    }
}
