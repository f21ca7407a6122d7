// Stand-in for the video_player Flutter plugin as the app patches it: a switch that makes the
// plugin's players Lingo players.
package io.flutter.plugins.videoplayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class VideoPlayerPlugin implements FlutterPlugin {
    private boolean useLingoPlayer;

    public void setUseLingoPlayer(boolean useLingoPlayer) {
        this.useLingoPlayer = useLingoPlayer;
    }

    /**
     * Unlike video_player, nothing is set up on attach.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
