/*
 * Extends the stock ExoPlayer player so callers can reach its renderer array. It also adds a short
 * public constructor that supplies defaults. That constructor chains to the seven-argument
 * constructor with a new DefaultLoadControl, no DRM session manager, the looper from
 * Util.getLooper() and a single bandwidth meter kept in a static field. The other constructors
 * pass their arguments to the superclass unchanged, so subclasses can choose their own clock,
 * analytics factory or DRM.
 */
package com.liulishuo.lingoplayer.exoplayer;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

public class InternalPlayer extends SimpleExoPlayer {

  // Shared by all players created with the short constructor.
  @Nullable
  private static BandwidthMeter bandwidthMeter;

  public InternalPlayer(Context context, RenderersFactory renderersFactory,
                        TrackSelector trackSelector) {
    // Each player gets its own load control, but every player built this way reports to the same
    // bandwidth meter instance.
    this(
        context,
        renderersFactory,
        trackSelector,
        new DefaultLoadControl(),
        getBandwidthMeter(context),
        null,
        Util.getLooper());
  }

  protected InternalPlayer(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      BandwidthMeter bandwidthMeter,
      AnalyticsCollector.Factory analyticsCollectorFactory,
      Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter,
        analyticsCollectorFactory, looper);
  }

  protected InternalPlayer(Context context,
                           RenderersFactory renderersFactory,
                           TrackSelector trackSelector,
                           LoadControl loadControl,
                           @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                           BandwidthMeter bandwidthMeter,
                           AnalyticsCollector.Factory analyticsCollectorFactory,
                           Clock clock,
                           Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter,
        analyticsCollectorFactory, clock, looper);
  }

  protected InternalPlayer(Context context, RenderersFactory renderersFactory,
                           TrackSelector trackSelector,
                           LoadControl loadControl,
                           BandwidthMeter bandwidthMeter,
                           @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                           Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, bandwidthMeter, drmSessionManager,
        looper);
  }

  /**
   * Returns the superclass's array itself, not a copy, so writing to its elements changes the
   * player's renderers.
   */
  public Renderer[] getRenderers() {
    return renderers;
  }

  /**
   * Synchronized on the class so two threads creating their first player together still build only
   * one meter.
   */
  private static synchronized BandwidthMeter getBandwidthMeter(Context context) {
    if (null == bandwidthMeter) {
      // Only the first caller's context is used to build the meter; contexts passed on later calls
      // are ignored.
      bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
    }
    return bandwidthMeter;
  }
}
