// Routes of the gray (beta) update in the server stand-in: the beta packages that the canaries of NetworkRoutes point
// at, GET https://canary-files.cdn.example/<file>, from the state's "network.canaryPackages" (path -> base64 bytes).
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;
import stubserver.StubServer;
import stubserver.StubServer.Response;

public final class GrayRoutes {
    private GrayRoutes() {
    }

    public static void register(StubServer server) {
        server.route("GET", "canary-files.cdn.example", "*", r -> {
            synchronized (server.state) {
                JsonObject network = server.state.getAsJsonObject("network");
                JsonObject packages = network == null ? null : network.getAsJsonObject("canaryPackages");
                JsonElement bytes = packages == null ? null : packages.get(r.path);
                if (bytes == null) return Response.status(404);
                return Response.bytes("application/vnd.android.package-archive", Base64.getDecoder().decode(bytes.getAsString()));
            }
        });
    }
}
