package com.liulishuo.lingoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.LingoAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.liulishuo.lingoplayer.ffmpeg.FFmpegVideoRenderer;
import com.liulishuo.lingoplayer.ffmpeg.FfmpegAudioRenderer;

import java.util.ArrayList;

/**
 * Renderers are built in a fixed order: video, MediaCodec audio, FFmpeg audio, text, metadata,
 * then subclass extras. The track selector prefers earlier renderers, and renderer indices follow
 * this order.
 */
public class LingoRenderersFactory implements RenderersFactory {

  private static final String TAG = "LingoRenderersFactory";

  /**
   * Passed to FFmpegVideoRenderer as its dropped-frame notification threshold.
   */
  protected static final int MAX_DROPPED_FRAMES_TO_NOTIFY = 50;

  /**
   * The default maximum duration for which a video renderer can attempt to seamlessly join an ongoing
   * playback.
   */
  public static final long DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS = 5000;

  private final Context context;
  private final long allowedVideoJoiningTimeMs;
  private MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;
  private AudioProcessorProvider audioProcessorProvider;
  private boolean preferSoftwareDecoder;

  private AudioSinkBytesWrittenListener audioBytesWrittenListener;

  /**
   * @param context The {@link Context} associated with the player.
   */
  public LingoRenderersFactory(Context context, boolean preferSoftDecoder, AudioProcessorProvider audioProcessorProvider) {
    // Uses the 5000 ms default joining time.
    this(context, preferSoftDecoder, DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS, audioProcessorProvider);
  }

  /**
   * @param context The {@link Context} associated with the player.
   * @param allowedVideoJoiningTimeMs The maximum duration for which a video renderer can attempt to seamlessly join an ongoing
   *                                  playback.
   */
  public LingoRenderersFactory(Context context, boolean preferSoftwareDecoder, long allowedVideoJoiningTimeMs, AudioProcessorProvider audioProcessorProvider) {
    // Stored as given. LingoPlayer passes its original context here, not the application one.
    this.context = context;
    this.allowedVideoJoiningTimeMs = allowedVideoJoiningTimeMs;
    // May be null. getAudioProcessors then falls back to the global provider.
    this.audioProcessorProvider = audioProcessorProvider;
    this.preferSoftwareDecoder = preferSoftwareDecoder;
  }

  @Override
  public Renderer[] createRenderers(Handler eventHandler,
                      VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener,
                      TextOutput textRendererOutput, MetadataOutput metadataRendererOutput,
                      @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
    ArrayList<Renderer> renderersList = new ArrayList<>();

    buildVideoRenderers(context, allowedVideoJoiningTimeMs, eventHandler,
        videoRendererEventListener, renderersList);

    buildAudioRenderers(context, drmSessionManager,
        eventHandler, audioRendererEventListener, renderersList);

    // Text and metadata outputs are called on the event handler's looper, so eventHandler must not
    // be null.
    buildTextRenderers(context, textRendererOutput,
        eventHandler.getLooper(), renderersList);

    buildMetadataRenderers(context, metadataRendererOutput,
        eventHandler.getLooper(), renderersList);

    buildOtherRenderers(context, eventHandler, renderersList);

    return renderersList.toArray(new Renderer[renderersList.size()]);
  }

  /**
   * Read on each sink callback, so it can be set after the renderers are built.
   */
  public void setAudioBytesWrittenListener(AudioSinkBytesWrittenListener audioBytesWrittenListener) {
    this.audioBytesWrittenListener = audioBytesWrittenListener;
  }

  /**
   * Builds video renderers for use by the player.
   *
   * @param context                    The {@link Context} associated with the player.
   * @param allowedVideoJoiningTimeMs  The maximum duration for which video renderers can attempt to
   *                                   seamlessly join an ongoing playback.
   * @param eventHandler               A handler to use when invoking event listeners and outputs.
   * @param eventListener              An event listener.
   * @param out                        An array to which the built renderers should be appended.
   */
  protected void buildVideoRenderers(Context context, long allowedVideoJoiningTimeMs,
                                     Handler eventHandler, VideoRendererEventListener eventListener,
                                     ArrayList<Renderer> out) {
    // Index 0 keeps this renderer first even if an overriding buildVideoRenderers adds renderers
    // before calling super.
    out.add(0, new FFmpegVideoRenderer(true, allowedVideoJoiningTimeMs, eventHandler, eventListener,
        MAX_DROPPED_FRAMES_TO_NOTIFY, preferSoftwareDecoder));
  }

  /**
   * Builds audio renderers for use by the player.
   *
   * @param context                   The {@link Context} associated with the player.
   * @param eventHandler              A handler to use when invoking event listeners and outputs.
   * @param eventListener             An event listener.
   * @param drmSessionManager         An optional DRM session manager.
   * @param out                       An array to which the built renderers should be appended.
   */
  protected void buildAudioRenderers(Context context,
                                     DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                     Handler eventHandler, AudioRendererEventListener eventListener,
                                     ArrayList<Renderer> out) {
    // One sink is shared by both audio renderers, so output goes through the same processors and
    // listener whichever renderer plays the track.
    LingoAudioSink lingoAudioSink = new LingoAudioSink(AudioCapabilities.getCapabilities(context), getAudioProcessors());
    lingoAudioSink.setBytesWrittenListener(new AudioSinkBytesWrittenListener() {
      @Override
      public void onBytesWritten(int channelCount, int encoding, byte[] buffer, int buffSize) {
        if (audioBytesWrittenListener != null) {
          audioBytesWrittenListener.onBytesWritten(channelCount, encoding, buffer, buffSize);
        }
      }
    });

    // Placed before the FFmpeg renderer so MediaCodec decoding is preferred. true lets clear
    // samples play before DRM keys are ready.
    out.add(
        new MediaCodecAudioRenderer(context, mediaCodecSelector, drmSessionManager,
            true, eventHandler, eventListener,
            lingoAudioSink));

    out.add(
        new FfmpegAudioRenderer(eventHandler, eventListener, lingoAudioSink,
            false));
  }

  /**
   * Builds text renderers for use by the player.
   *
   * @param context The {@link Context} associated with the player.
   * @param output An output for the renderers.
   * @param outputLooper The looper associated with the thread on which the output should be called.
   * @param out An array to which the built renderers should be appended.
   */
  protected void buildTextRenderers(Context context, TextOutput output, Looper outputLooper,
                                    ArrayList<Renderer> out) {
    out.add(new TextRenderer(output, outputLooper));
  }

  /**
   * Builds metadata renderers for use by the player.
   *
   * @param context The {@link Context} associated with the player.
   * @param output An output for the renderers.
   * @param outputLooper The looper associated with the thread on which the output should be called.
   * @param out An array to which the built renderers should be appended.
   */
  protected void buildMetadataRenderers(Context context, MetadataOutput output, Looper outputLooper,
                                        ArrayList<Renderer> out) {
    out.add(new MetadataRenderer(output, outputLooper));
  }

  /**
   * Hook for subclasses. Renderers added here come last, so the built-in indices stay the same.
   */
  protected void buildOtherRenderers(Context context, Handler eventHandler, ArrayList<Renderer> out) {

  }

  /**
   * The factory's own provider wins over the global one.
   */
  protected AudioProcessor[] getAudioProcessors() {
    AudioProcessorProvider customAudioProcessorProvider = audioProcessorProvider;
    if (customAudioProcessorProvider == null) {
      customAudioProcessorProvider = LingoPlayerConfig.getAudioProcessorProvider();
    }
    return customAudioProcessorProvider.getAudioProcessors();
  }

}
