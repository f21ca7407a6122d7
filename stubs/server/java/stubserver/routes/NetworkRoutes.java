// Routes of the network libraries: HTTP-DNS (AliYun's API address), the canary configs of lingodns, cdn_ha
// and cert_pinner, the CDN host lists, remote app config, the beta (canary) update service and the DMP platform.
// Answers come from the server's state under "network" (defaults when a key is absent); what the app posts is
// kept there too ("canaryJoins", "dmpUploads") for tests to read.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer;

public final class NetworkRoutes {

    public static void register(StubServer server) {
        // HTTP-DNS, AliYun form: GET /{account}/d?host=<domain> -> {"host", "ips", "ttl"}; every host resolves to
        // this machine unless state network.dns names its addresses.
        server.route("GET", "203.107.1.33", "*/d", request -> {
            String host = request.param("host");
            if (host == null || host.isEmpty()) return StubServer.Response.status(400);
            JsonObject answer = new JsonObject();
            answer.addProperty("host", host);
            synchronized (server.state) {
                JsonElement ips = network(server).getAsJsonObject("dns") == null ? null : network(server).getAsJsonObject("dns").get(host);
                answer.add("ips", ips != null ? ips.deepCopy() : one("127.0.0.1"));
            }
            // The TTL is fixed at 300 seconds here, while AliYun's HTTP-DNS gives each answer the
            // TTL of its own DNS record.
            answer.addProperty("ttl", 300);
            return StubServer.Response.json(answer);
        });
        // Canary ratios: the share of devices (0..1) that use parallel DNS, CDN routing and key pinning.
        canary(server, "cdn.example", "/lingodns_parallel/production/config", "lingodns");
        canary(server, "config.cdn.example", "/cdn_ha/production/config", "cdn_ha");
        canary(server, "pkp.example", "/public_key_pinning/production/pkp", "cert_pinner");
        canary(server, "pinning.example", "/public_key_pinning/production/pkp", "cert_pinner");
        // CDN host lists: {"config": [{"provider", "bucket", "hosts": [{"host", "weight", "cdnProvider"}]}]}.
        server.route("GET", "api.example", "/api/v1/ncc/cdn", request -> {
            JsonObject answer = new JsonObject();
            synchronized (server.state) {
                JsonElement cdn = network(server).get("cdn");
                answer.add("config", cdn != null ? cdn.deepCopy() : new JsonArray());
            }
            return StubServer.Response.json(answer);
        });
        // Remote app config: GET /{project}/{environment} -> the root kept for that pair, its meta.env set to the
        // environment asked for; 404 for an environment the state doesn't hold other than production/develop.
        StubServer.Handler appConfig = request -> {
            String[] parts = request.path.substring(1).split("/");
            if (parts.length != 2) return StubServer.Response.status(404);
            JsonObject root;
            synchronized (server.state) {
                JsonObject configs = child(network(server), "appConfig");
                JsonElement kept = configs.get(parts[0] + "/" + parts[1]);
                if (kept == null && !parts[1].equals("production") && !parts[1].equals("develop")) {
                    return StubServer.Response.status(404);
                }
                root = kept != null ? kept.getAsJsonObject().deepCopy() : new JsonObject();
            }
            child(root, "meta").addProperty("env", parts[1]);
            return StubServer.Response.json(root);
        };
        server.route("GET", "app-config.cdn.example", "*", appConfig);
        server.route("GET", "app-config.example", "*", appConfig);
        // Beta update: GET api/v1/canary?app=...&versionCode=... -> the newest canary kept for the app
        // (network.canaries.<APP>), or 404 when there is none or it is not newer than the caller's version.
        for (String host : new String[]{"primary.example", "secondary.example"}) {
            server.route("GET", host, "/api/v1/canary", request -> {
                String app = request.param("app");
                JsonObject canary;
                synchronized (server.state) {
                    JsonElement kept = child(network(server), "canaries").get(String.valueOf(app));
                    if (kept == null) return StubServer.Response.status(404);
                    canary = kept.getAsJsonObject().deepCopy();
                }
                int current = parseInt(request.param("versionCode"));
                if (canary.has("versionCode") && canary.get("versionCode").getAsInt() <= current) {
                    return StubServer.Response.status(404);
                }
                return StubServer.Response.json(canary);
            });
            server.route("PUT", host, "/api/v1/canary/join", request -> {
                JsonObject body = request.json();
                synchronized (server.state) {
                    array(network(server), "canaryJoins").add(body);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("isSuccess", true);
                answer.addProperty("userId", String.valueOf(request.header("authorization")));
                return StubServer.Response.json(answer);
            });
        }
        // DMP platform: personalised boxes for the asked boxIds (network.dmpBoxes, each {"boxId", "contents", ...}),
        // uploaded events, and the signed local resources (network.dmpLocal).
        server.route("POST", "platform.example", "/auth/api/remoteResource/*", request -> {
            if (request.header("authorization") == null) return StubServer.Response.status(401);
            JsonArray asked = request.json().has("boxIds") ? request.json().getAsJsonArray("boxIds") : new JsonArray();
            JsonArray data = new JsonArray();
            synchronized (server.state) {
                JsonArray boxes = array(network(server), "dmpBoxes");
                for (JsonElement box : boxes) {
                    if (asked.contains(box.getAsJsonObject().get("boxId"))) data.add(box.deepCopy());
                }
            }
            return dmpAnswer(data);
        });
        server.route("POST", "platform.example", "/auth/api/uploadData", request -> {
            if (request.header("authorization") == null) return StubServer.Response.status(401);
            synchronized (server.state) {
                array(network(server), "dmpUploads").add(request.json());
            }
            return dmpAnswer(new JsonArray());
        });
        server.route("*", "platform.example", "/sign/api/localResource", request -> {
            JsonArray data;
            synchronized (server.state) {
                data = array(network(server), "dmpLocal").deepCopy();
            }
            return dmpAnswer(data);
        });
    }

    private static void canary(StubServer server, String host, String path, String name) {
        server.route("GET", host, path, request -> {
            JsonObject answer = new JsonObject();
            synchronized (server.state) {
                JsonElement ratio = child(network(server), "canary").get(name);
                answer.addProperty("android", ratio != null ? ratio.getAsDouble() : 1.0);
            }
            if (name.equals("cert_pinner")) answer.addProperty("bypassSSL", 0.0);
            return StubServer.Response.json(answer);
        });
    }

    private static StubServer.Response dmpAnswer(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return StubServer.Response.json(answer);
    }

    private static JsonObject network(StubServer server) {
        return child(server.state, "network");
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    private static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonArray());
        return parent.getAsJsonArray(name);
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
