// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;

public class AnalyticsCollector {
    public static class Factory {
        /**
         * Ignores the clock, unlike ExoPlayer.
         */
        public AnalyticsCollector createAnalyticsCollector(Clock clock) {
            return new AnalyticsCollector();
        }
    }
}
