// Routes in the server stand-in for the settings, free video and app info screens: the file server (public JSON files
// by volume and path: the latest app release; shared JSON: the free-video share image layout; the release APKs), and
// the free video's WeChat share (a share link and its QR code as a PNG, made from the video id), and the app info
// screen's address lookup (the caller's address and the seeded city).
// State: "files" (volume -> path -> a JSON value, or a base64 "bytes" string for binary files), "ipCity" (cname).
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.imageio.ImageIO;
import stubserver.StubServer;
import stubserver.StubServer.Response;

public final class FileServerRoutes {
    private FileServerRoutes() {
    }

    static final String FILES = "https://update-server.example";

    public static void register(StubServer server) {
        JsonObject state = server.state;
        if (!state.has("files")) state.add("files", JsonParser.parseString(SEED));
        // GET /public/file/json?volume=V&path=P: the JSON file at P in volume V; /storage/shared/json reads volume "shared".
        server.route("GET", "*", "/public/file/json", r -> file(state, r.param("volume"), r.param("path")));
        server.route("GET", "*", "/storage/shared/json", r -> file(state, "shared", r.param("path")));
        server.route("GET", "*", "/public/file/raw", r -> file(state, r.param("volume"), r.param("path")));
        // The WeChat share of a free video: its link, and a QR code of that link served from /public/qr.
        server.route("GET", "*", "/moldova/video/share/wechat", r -> {
            String id = r.param("id");
            if (id == null || id.isEmpty()) return Response.json(400, new JsonObject());
            JsonObject answer = new JsonObject();
            String url = "https://share.example/moldova/video/" + id;
            answer.addProperty("url", url);
            answer.addProperty("qrCodeUrl", FILES + "/public/qr?text=" + URLEncoder.encode(url, "UTF-8"));
            return Response.json(answer);
        });
        server.route("GET", "*", "/public/qr", r -> Response.bytes("image/png", qrPng(r.param("text"))));
        // GET http://pv.sohu.com/cityjson: a script line whose object holds the caller's address and the seeded city.
        server.route("GET", "pv.sohu.com", "/cityjson", r -> {
            // The real cityjson answer also carries a "cid" region code beside "cip" and "cname";
            // this stub leaves "cid" out.
            JsonObject city = new JsonObject();
            city.addProperty("cip", r.remote);
            synchronized (state) {
                city.add("cname", state.getAsJsonObject("ipCity").get("cname"));
            }
            return Response.bytes("application/javascript; charset=utf-8", ("var returnCitySN = " + city + ";").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Response file(JsonObject state, String volume, String path) {
        JsonObject files = state.getAsJsonObject("files");
        synchronized (state) {
            JsonObject v = volume == null ? null : files.getAsJsonObject(volume);
            JsonElement f = v == null || path == null ? null : v.get(path);
            if (f == null) return Response.json(404, new JsonObject());
            if (f.isJsonObject() && f.getAsJsonObject().has("bytes")) {
                return Response.bytes("application/octet-stream",
                        Base64.getDecoder().decode(f.getAsJsonObject().get("bytes").getAsString()));
            }
            return Response.json(f);
        }
    }

    static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The files at start: release 99 of the app (newer than any build here), a children's song and the share image layout. */
    private static final String SEED = "{"
            + "\"sprout\": {"
            + "  \"/android/apks/latest.json\": {\"versionCode\": 99, \"versionName\": \"9.9.0\","
            + "    \"updateMessage\": \"New version\", \"downloadUrl\": \"" + FILES
            + "/public/file/raw?volume=sprout&path=/android/apks/sprout-9.9.0.apk\"},"
            + "  \"/android/apks/sprout-9.9.0.apk\": {\"bytes\": \""
            + Base64.getEncoder().encodeToString("PK release 9.9.0".getBytes(StandardCharsets.UTF_8)) + "\"}"
            + "},"
            + "\"songs\": {\"/dd/twinkle.mp3\": {\"bytes\": \""
            + Base64.getEncoder().encodeToString("ID3 twinkle twinkle little star".getBytes(StandardCharsets.UTF_8)) + "\"}},"
            + "\"shared\": {"
            + "  \"/sprout-native/share_video_image_config.json\": {\"canvas\": {\"size\": {\"width\": 750, \"height\": 1334}},"
            + "    \"layers\": ["
            + "      {\"type\": \"image\", \"frame\": {\"top\": 0, \"left\": 0, \"width\": 750, \"height\": 1334}},"
            + "      {\"type\": \"image\", \"frame\": {\"top\": 1064, \"left\": 520, \"width\": 200, \"height\": 200}},"
            + "      {\"type\": \"text\", \"content\": \"Scan to watch\", \"frame\": {\"top\": 1100, \"left\": 40, \"width\": 460, \"height\": 60}}"
            + "    ]}"
            + "}}";
}
