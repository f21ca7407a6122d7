package com.liulishuo.lingoplayer.ffmpeg;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioDecoderException;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.SimpleDecoderAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Audio renderer that decodes through the FFmpeg library and hands raw PCM to the given audio
 * sink.
 */
public final class FfmpegAudioRenderer extends SimpleDecoderAudioRenderer {

  /** The number of input and output buffers. */
  private static final int DECODER_BUFFER_COUNT = 16;
  /** The initial buffer size passed to the {@link FfmpegAudioDecoder}. */
  private static final int DEFAULT_OUTPUT_BUFFER_SIZE = 5760;

  private final boolean enableMultiChannelPcm;

  private FfmpegAudioDecoder audioDecoder;

  /** Creates a renderer without an event handler, listener or custom audio sink. */
  public FfmpegAudioRenderer() {
    this(null, null, null);
  }

  /**
   * @param eventHandler A handler to use when delivering events to listener.
   *                     If null, listener will not be invoked regardless of the value of listener.
   * @param listener A listener of renderer events. If null, listener will not be
   *                 invoked regardless of the value of eventHandler.
   * @param audioSink The sink to which audio will be output.
   */
  public FfmpegAudioRenderer(@Nullable Handler eventHandler,
                             @Nullable AudioRendererEventListener listener,
                             AudioSink audioSink) {
    this(eventHandler, listener, audioSink, false);
  }

  /**
   * @param eventHandler A handler to use when delivering events to listener.
   *                     If null, listener will not be invoked regardless of the value of listener.
   * @param listener A listener of renderer events. If null, listener will not be
   *                 invoked regardless of the value of eventHandler.
   * @param audioSink The sink to which audio will be output.
   * @param enableFloatOutput Whether to enable 32-bit float output where the format allows it.
   */
  public FfmpegAudioRenderer(@Nullable Handler eventHandler,
                             @Nullable AudioRendererEventListener listener,
                             AudioSink audioSink,
                             boolean enableFloatOutput) {
    // No DRM session manager is passed, so supportsFormatDrm alone decides whether protected
    // formats are accepted.
    super(eventHandler, listener, null, false, audioSink);
    // When true, float output is tried first, for any channel count the sink accepts as float.
    this.enableMultiChannelPcm = enableFloatOutput;
  }

  /**
   * Checks run from broadest to narrowest: library and audio type, then codec and channel output,
   * then DRM. The first failing check picks the returned code.
   */
  @Override
  protected int supportsFormatInternal(
          DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format) {
    String mimeType = format.sampleMimeType;
    if (!FFmpegLibrary.isAvailable() || !MimeTypes.isAudio(mimeType)) {
      return FORMAT_UNSUPPORTED_TYPE;
    } else if (!FFmpegLibrary.supportsFormat(mimeType)
            || !canDecodeChannels(format)) {
      return FORMAT_UNSUPPORTED_SUBTYPE;
    } else if (!supportsFormatDrm(drmSessionManager, format.drmInitData)) {
      return FORMAT_UNSUPPORTED_DRM;
    } else {
      return FORMAT_HANDLED;
    }
  }

  @Override
  protected FfmpegAudioDecoder createDecoder(Format format,
                                             ExoMediaCrypto mediaCrypto)
          throws AudioDecoderException {
    // Input and output use the same buffer count. The decoder is kept in a field because
    // getOutputFormat reads its channel count, rate and encoding.
    audioDecoder = new FfmpegAudioDecoder(DECODER_BUFFER_COUNT, DECODER_BUFFER_COUNT,
            DEFAULT_OUTPUT_BUFFER_SIZE, format.sampleMimeType, format.initializationData,
            supportsMultiChannelPcm(format));
    return audioDecoder;
  }

  @Override
  public Format getOutputFormat() {
    // Valid only after createDecoder has run, since audioDecoder is null until then. The output is
    // always raw audio with the decoder's values.
    return Format.createAudioSampleFormat(
            null,
            MimeTypes.AUDIO_RAW,
            null,
            Format.NO_VALUE,
            Format.NO_VALUE,
            audioDecoder.getChannelCount(),
            audioDecoder.getSampleRate(),
            audioDecoder.getEncoding(),
            null,
            null,
            0,
            null);
  }

  @Override
  public final int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
    // Switching between MIME types is allowed but is not seamless.
    return ADAPTIVE_NOT_SEAMLESS | TUNNELING_NOT_SUPPORTED;
  }

  /**
   * A format is decodable if float output applies, or if the sink takes its channel count as
   * 16-bit PCM.
   */
  private boolean canDecodeChannels(Format format) {
    return supportsMultiChannelPcm(format) || supportsOutput(format.channelCount, C.ENCODING_PCM_16BIT);
  }

  /**
   * Float output needs both the constructor flag and a sink that accepts float at this channel
   * count. AC-3 never uses it, and every other non-raw type always does.
   */
  private boolean supportsMultiChannelPcm(Format format) {
    if (enableMultiChannelPcm && supportsOutput(format.channelCount, C.ENCODING_PCM_FLOAT)) {
      switch (format.sampleMimeType) {
        // Raw audio uses float output only for encodings deeper than 16 bit.
        case MimeTypes.AUDIO_RAW:
          return format.pcmEncoding == C.ENCODING_PCM_24BIT
            || format.pcmEncoding == C.ENCODING_PCM_32BIT
            || format.pcmEncoding == C.ENCODING_PCM_FLOAT;
        case MimeTypes.AUDIO_AC3:
          return false;
        default:
          return true;
      }
    }

    // False here makes canDecodeChannels fall back to the 16-bit check.
    return false;
  }
}
