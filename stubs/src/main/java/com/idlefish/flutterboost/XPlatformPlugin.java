// Stand-in for FlutterBoost's XPlatformPlugin: the platform plugin that serves one PlatformChannel.
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class XPlatformPlugin {
    private final PlatformChannel channel;

    public XPlatformPlugin(PlatformChannel channel) {
        // Only keeps the channel and sets no message handler on it, unlike FlutterBoost's plugin.
        this.channel = channel;
    }
}
