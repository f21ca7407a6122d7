/*
 * Connects the base decoder's input and output buffers to a native FFmpeg codec context. The
 * constructor checks that the library is loaded and opens a context for the codec mapped from the
 * MIME type. Each input packet's bytes, limit and timestamp are sent to native code, and each
 * output frame is received into a frame buffer. onFlushed resets the codec, and release frees the
 * context after the base release. Every native call takes the same nativeContext handle.
 */
package com.liulishuo.lingoplayer.ffmpeg;

/**
 * Video decoder over the FFmpeg library: packets go in, YUV frames come out.
 */
public final class FFmpegDecoder extends FFmpegBaseDecoder {

  /**
   * Handle to the native codec context. Zero means initialization failed, and the constructor
   * turns that into an exception, so a built decoder always holds a nonzero handle.
   */
  private final long nativeContext;

  public FFmpegDecoder(int numInputBuffers, int numOutputBuffers, String mimeType)
      throws FFmpegDecoderException {
    super(new FFmpegPacketBuffer[numInputBuffers], new FFmpegFrameBuffer[numOutputBuffers]);
    if (!FFmpegLibrary.isAvailable()) {
      throw new FFmpegDecoderException("Failed to load decoder native library.");
    }
    nativeContext = ffmpegInit(FFmpegLibrary.getCodecName(mimeType));
    if (nativeContext == 0) {
      throw new FFmpegDecoderException("Failed to initialize decoder for " + mimeType);
    }
  }

  @Override
  protected FFmpegPacketBuffer createInputBuffer() {
    return new FFmpegPacketBuffer();
  }

  @Override
  protected FFmpegFrameBuffer createOutputBuffer() {
    return new FFmpegFrameBuffer(this);
  }

  @Override
  protected void onFlushed() {
    ffmpegFlush(nativeContext);
  }

  @Override
  protected FFmpegDecoderException decodeInputBuffer(FFmpegPacketBuffer inputBuffer) {
    int result = ffmpegSendPacket(nativeContext, inputBuffer.data, inputBuffer.data.limit(),
        inputBuffer.timeUs);
    // A negative native result becomes a returned exception that carries the code; any other
    // result returns null.
    return result < 0 ? new FFmpegDecoderException("Failed to send packet: " + result) : null;
  }

  @Override
  protected FFmpegDecoderException decodeOutputBuffer(FFmpegFrameBuffer outputBuffer) {
    int result = ffmpegReceiveFrame(nativeContext, outputBuffer);
    return result < 0 ? new FFmpegDecoderException("Failed to receive frame: " + result) : null;
  }

  @Override
  public void release() {
    super.release();
    ffmpegRelease(nativeContext);
  }

  private native long ffmpegInit(String codecName);

  private native int ffmpegSendPacket(long context, java.nio.ByteBuffer data, int size, long timeUs);

  private native int ffmpegReceiveFrame(long context, FFmpegFrameBuffer outputBuffer);

  private native void ffmpegFlush(long context);

  private native void ffmpegRelease(long context);
}
