/*
 * Wraps an InternalPlayer with audio focus handling, cache selection, playback speed and lifecycle
 * binding. prepare records the uri, builds a media source through createMediaSource, prepares the
 * player, applies the stored speed, then starts or pauses and may seek. start requests audio focus
 * unless that is switched off; pause, stop and release give it up again. Audio bytes from the sink
 * and playback stats go to listeners that may be set at any time, because the forwarding wrappers
 * read those fields on each call. Subclasses react to focus results by overriding
 * onAudioFocusRequestFailed and onAudioFocusChange.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.liulishuo.lingoplayer.exoplayer.InternalPlayer;

public class LingoPlayer {

  public static final String TAG = "LingoPlayer";
  /**
   * Message code that runWhenSynced posts to the playback looper; its handler acts only on this
   * value and passes any other message on.
   */
  private static final int SYNC_MESSAGE_WHAT = 100;

  protected final InternalPlayer player;
  /**
   * Last uri given to prepare, which may be null; LingoVideoPlayer reads it to prepare again on
   * resume.
   */
  protected Uri uri;
  protected Context context;
  private PlayerAnalyticsListener analyticsListener;
  /**
   * Passed to MediaSourceBuilder.setDetectMobile; which cache is used comes from resolveCache
   * whatever this flag holds.
   */
  private boolean cacheEnabled = false;

  /**
   * Read only inside prepare, so a changed speed reaches the player at the next prepare.
   */
  protected float mSpeed = 1;
  private CacheProvider cacheProvider;
  private LingoRenderersFactory renderersFactory;
  private AudioManager.OnAudioFocusChangeListener audioFocusListener;
  /**
   * Focus gain type passed to requestAudioFocus in start.
   */
  private int audioFocusDuration = AudioManager.AUDIOFOCUS_GAIN;
  private boolean audioFocusIgnored = false;
  private AudioSinkBytesWrittenListener audioBytesWrittenListener;

  /**
   * Registered with the player in the constructor; analyticsListener is read when stats arrive, so
   * a listener set later still gets them.
   */
  private AnalyticsHandler analyticsHandler = new AnalyticsHandler() {
    @Override
    protected void onStatsReady(Stats stats) {
      if (analyticsListener != null) {
        analyticsListener.onPlaybackStats(stats);
      }
    }
  };

  public void setAudioBytesWrittenListener(AudioSinkBytesWrittenListener listener) {
    this.audioBytesWrittenListener = listener;
  }

  public void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }

  public void setCacheProvider(CacheProvider cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  /**
   * A cache provider set on this player wins over the global one from LingoPlayerConfig; with
   * neither set the result is null. For example, with no own provider and a global one set, the
   * global cache is returned.
   */
  Cache resolveCache() {
    if (cacheProvider != null) return cacheProvider.getCache();

    CacheProvider globalCacheProvider = LingoPlayerConfig.getCacheProvider();
    if (globalCacheProvider != null) return globalCacheProvider.getCache();
    return null;
  }


  protected LingoPlayer(Context context) {
    // Software decoding is preferred only when the global codec type is SoftWare; Default and
    // Hardware both pass false.
    this(context, null, LingoPlayerConfig.getCodecType() == LingoPlayerConfig.CodecType.SoftWare);
  }

  protected LingoPlayer(Context context, AudioProcessorProvider audioProcessorProvider, boolean preferSoftDecoder) {
    // Only the application context is stored, while the renderers factory and internal player
    // below receive the context exactly as passed.
    this.context = context.getApplicationContext();
    // Kept in a field because abandonAudioFocus has to pass the same listener instance that start
    // used in its request.
    audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        LingoPlayer.this.onAudioFocusChange(focusChange);
      }
    };
    renderersFactory = new LingoRenderersFactory(context, preferSoftDecoder, audioProcessorProvider);
    // This forwarder is fixed at construction and reads audioBytesWrittenListener on every call,
    // so setAudioBytesWrittenListener works at any time.
    renderersFactory.setAudioBytesWrittenListener(new AudioSinkBytesWrittenListener() {
      @Override
      public void onBytesWritten(int channelCount, int encoding, byte[] buffer, int buffSize) {
        if (audioBytesWrittenListener != null) {
          audioBytesWrittenListener.onBytesWritten(channelCount, encoding, buffer, buffSize);
        }
      }
    });
    player = new InternalPlayer(context, renderersFactory, new DefaultTrackSelector());
    player.addAnalyticsListener(analyticsHandler);
  }

  /**
   * Builds a new source on each call and resolves the cache each time, so a provider change
   * affects the next prepare.
   */
  public MediaSource createMediaSource(Uri uri, UriHandler handler) {
    return new MediaSourceBuilder()
        .setUriHandler(handler)
        .setDetectMobile(cacheEnabled)
        .setCache(resolveCache())
        .build(uri, context);
  }

  protected void onAudioFocusRequestFailed() {
  }

  protected void onAudioFocusChange(int focusChange) {

  }

  protected void abandonAudioFocus() {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    am.abandonAudioFocus(audioFocusListener);
  }

  public final int getAudioFocusDuration() {
    return audioFocusDuration;
  }

  public final void setAudioFocusDuration(int duration) {
    this.audioFocusDuration = duration;
  }

  public final boolean isAudioFocusIgnored() {
    return audioFocusIgnored;
  }

  public final void setAudioFocusIgnored(boolean ignored) {
    audioFocusIgnored = ignored;
  }

  public boolean isPlaying() {
    // True only while the player wants to play and is buffering or ready; an idle or ended player
    // gives false even with playWhenReady set.
    return player.getPlayWhenReady() && (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY);
  }

  public long getBufferedPosition() {
    return player.getBufferedPosition();
  }

  public long getCurrentPosition() {
    return this.player.getCurrentPosition();
  }

  public int getCurrentWindowIndex() {
    return this.player.getCurrentWindowIndex();
  }

  public long getDuration() {
    return this.player.getDuration();
  }

  public Uri getUri() {
    return this.uri;
  }

  /**
   * Only stores the value; the current playback keeps its speed until prepare applies the new one
   * with pitch 1.
   */
  public void setPlaybackSpeed(float speed) {
    this.mSpeed = speed;
  }

  public int getPlaybackState() {
    return this.player.getPlaybackState();
  }

  public boolean getPlayWhenReady() {
    return this.player.getPlayWhenReady();
  }

  public InternalPlayer getInternalPlayer() {
    return this.player;
  }

  public void addTextOutput(TextOutput output) {
    player.addTextOutput(output);
  }

  public void removeTextOutput(TextOutput output) {
    player.removeTextOutput(output);
  }

  public void addListener(Player.EventListener listener) {
    player.addListener(listener);
  }

  public void removeListener(Player.EventListener listener) {
    player.removeListener(listener);
  }

  public void addAnalyticsListener(AnalyticsListener listener) {
    player.addAnalyticsListener(listener);
  }

  public void removeAnalyticsListener(AnalyticsListener listener) {
    player.removeAnalyticsListener(listener);
  }

  /**
   * If focus is requested and denied, playWhenReady is left unchanged and
   * onAudioFocusRequestFailed runs; when focus is ignored, no request is made at all.
   */
  public void start() {
    if (!isAudioFocusIgnored()) {
      AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      int result = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
          getAudioFocusDuration());
      if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        onAudioFocusRequestFailed();
      } else {
        this.player.setPlayWhenReady(true);
      }
    } else {
      this.player.setPlayWhenReady(true);
    }
  }

  protected void pausePlayback() {
    this.player.setPlayWhenReady(false);
  }


  public void pause() {
    pausePlayback();
    abandonAudioFocus();
  }

  protected void stopPlayback(boolean reset) {
    this.player.setPlayWhenReady(false);
    // reset is handed to the player's stop, which with true also clears its position and media.
    this.player.stop(reset);
  }

  public void stop() {
    stop(false);
  }

  public void stop(boolean reset) {
    stopPlayback(reset);
    abandonAudioFocus();
  }

  public void release() {
    this.player.release();
    abandonAudioFocus();
  }

  public void seekTo(long position) {
    this.player.seekTo(position);
  }

  public void seekToWindow(int windowIndex, long position) {
    this.player.seekTo(windowIndex, position);
  }

  public void setVolume(float volume) {
    this.player.setVolume(volume);
  }

  public void prepare(Uri uri) {
    // Overloads fill in a null UriHandler, playWhenReady true and -1, which means no seek after
    // preparing.
    prepare(uri, true, -1);
  }

  public void prepare(Uri uri, UriHandler handler) {
    prepare(uri, handler, true, -1);
  }

  public void prepare(Uri uri, boolean playWhenReady) {
    prepare(uri, playWhenReady, -1);
  }

  public void prepare(Uri uri, UriHandler handler, boolean playWhenReady) {
    prepare(uri, handler, playWhenReady, -1);
  }

  public void prepare(Uri uri, boolean playWhenReady, long startTimeMs) {
    prepare(uri, null, playWhenReady, startTimeMs);
  }

  public void prepare(Uri uri, UriHandler handler, boolean playWhenReady, long startTimeMs) {
    this.uri = uri;
    // The uri and the analytics uri are updated even when uri is null, but with null nothing else
    // happens.
    LingoPlayerLogger.debug(TAG, String.format("prepare %s %b %d", uri, playWhenReady, startTimeMs));
    analyticsHandler.setUri(uri);
    if (this.uri != null) {
      MediaSource source = createMediaSource(this.uri, handler);
      this.player.prepare(source);
      // Speed is applied after prepare with pitch fixed at 1.
      this.player.setPlaybackParameters(new PlaybackParameters(mSpeed, 1));
      // Starting may fail to get audio focus, in which case playWhenReady keeps its previous
      // value; pausing also gives up focus.
      if (playWhenReady) this.start();
      else this.pause();
      // The seek happens after start or pause, so prepare(uri, true, 5000) begins playing from
      // 5000 ms.
      if (startTimeMs != -1) {
        seekTo(startTimeMs);
      }
    }
  }

  // Runs the callback once the player's looper has handled the messages queued before it.
  public void runWhenSynced(final SyncCallback callback) {
    // A new Handler is made on each call; because the message queues behind earlier ones on that
    // looper, the callback runs on the playback thread.
    Looper looper = this.player.getPlaybackLooper();
    if (looper != null) {
      Handler h = new Handler(looper, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          if (msg.what == SYNC_MESSAGE_WHAT) {
            callback.onComplete();
            return true;
          }
          return false;
        }
      });
      h.sendEmptyMessage(SYNC_MESSAGE_WHAT);
    } else {
      // Without a playback looper the callback runs at once on the calling thread.
      callback.onComplete();
    }
  }

  public void bindToLifecycle(final Lifecycle lifecycle) {
    bindToLifecycle(lifecycle, null);
  }

  /**
   * A null lifecycle is ignored; a given client is added instead of the default LifecycleHandler,
   * never as well as it.
   */
  public void bindToLifecycle(final Lifecycle lifecycle, final LifecycleObserver client) {
    if (lifecycle != null) {
      if (client != null) {
        lifecycle.addObserver(client);
      } else {
        lifecycle.addObserver(new LifecycleHandler());
      }
    }
  }

  /**
   * Releases this player when the lifecycle owner is destroyed;
   * LingoPlayer_LifecycleHandler_LifecycleAdapter dispatches the event.
   */
  class LifecycleHandler implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
      LingoPlayer.this.release();
    }
  }

  public void setAnalyticsListener(PlayerAnalyticsListener listener) {
    this.analyticsListener = listener;
  }
}
