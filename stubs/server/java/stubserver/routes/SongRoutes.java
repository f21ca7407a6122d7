// Routes of the children's-song player: none of its own. A song card (an NFC tag) names the song's audio by URL; this
// seeds one such file in the file server of ScreensBRoutes (volume "songs"), which the player reads as a device would.
package stubserver.routes;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import stubserver.StubServer;

public final class SongRoutes {
    private SongRoutes() {
    }

    /** The song's URL, for a card to name. */
    public static final String SONG = ScreensBRoutes.FILES + "/public/file/raw?volume=songs&path=/dd/twinkle.mp3";

    public static void register(StubServer server) {
        JsonObject song = new JsonObject();
        song.addProperty("bytes", Base64.getEncoder().encodeToString("ID3 twinkle twinkle little star".getBytes(StandardCharsets.UTF_8)));
        JsonObject songs = new JsonObject();
        songs.add("/dd/twinkle.mp3", song);
        synchronized (server.state) {
            server.state.getAsJsonObject("files").add("songs", songs);
        }
    }
}
