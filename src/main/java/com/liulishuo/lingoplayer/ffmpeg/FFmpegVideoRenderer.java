package com.liulishuo.lingoplayer.ffmpeg;

import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Video renderer that decodes with FFmpeg and hands each frame to an IFFmpegFrameRenderer (message
 * type 10000) or draws it on the output surface. It takes video only when software decoding is
 * preferred and the FFmpeg library can decode the format.
 */
public class FFmpegVideoRenderer extends BaseRenderer {

  public static final int MSG_SET_SURFACE = 1;
  public static final int MSG_SET_FRAME_RENDERER = 10000;

  private final boolean preferSoftwareDecoder;
  private final FfmpegSurfaceRenderer surfaceRenderer = new FfmpegSurfaceRenderer();
  @Nullable
  private IFFmpegFrameRenderer frameRenderer;
  @Nullable
  private Surface surface;

  public FFmpegVideoRenderer(boolean scaleToFit, long allowedJoiningTimeMs,
      @Nullable Handler eventHandler, @Nullable VideoRendererEventListener eventListener,
      int maxDroppedFramesToNotify, boolean preferSoftwareDecoder) {
    super(C.TRACK_TYPE_VIDEO);
    this.preferSoftwareDecoder = preferSoftwareDecoder;
  }

  @Override
  public int supportsFormat(Format format) {
    // Video is declined outright unless software decoding is preferred, leaving it to other
    // renderers.
    if (!preferSoftwareDecoder || !MimeTypes.isVideo(format.sampleMimeType)) {
      return FORMAT_UNSUPPORTED_TYPE;
    }
    // A video format FFmpeg can't decode is still reported as a known type with an unsupported
    // subtype.
    return FFmpegLibrary.supportsFormat(format.sampleMimeType)
        ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_SUBTYPE;
  }

  @Override
  public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
    if (messageType == MSG_SET_FRAME_RENDERER) {
      // A frame renderer, once set, takes every frame; setting null sends frames back to the
      // surface.
      frameRenderer = (IFFmpegFrameRenderer) payload;
    } else if (messageType == MSG_SET_SURFACE) {
      surface = (Surface) payload;
      // Losing the surface frees what the surface renderer holds.
      if (surface == null) {
        surfaceRenderer.release();
      }
    }
  }

  /**
   * Shows one decoded frame: through the frame renderer when one is set, else on the surface.
   */
  protected void renderOutputBuffer(FFmpegFrameBuffer outputBuffer) {
    if (frameRenderer != null) {
      // The buffer isn't released here; the frame renderer holds it.
      frameRenderer.setOutputBuffer(outputBuffer);
    } else {
      surfaceRenderer.renderFrame(outputBuffer, surface);
      // Released right after drawing so the buffer can be reused.
      outputBuffer.release();
    }
  }
}
