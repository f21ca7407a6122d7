/*
 * Decodes compressed audio packets to PCM through a native FFmpeg context, held as a long handle
 * that is created in the constructor. decodeInputBuffer sends each packet's bytes to that context.
 * decodeOutputBuffer then has native code write a frame into the output buffer, within the size
 * chosen for the encoding, and records the current channel count and sample rate for the getters.
 * A flush resets the context, and release frees it after the base class releases.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioDecoderException;

import java.util.List;

/**
 * Audio decoder over the FFmpeg library: packets go in, PCM comes out in the frame buffers' data.
 */
final class FfmpegAudioDecoder extends FFmpegBaseDecoder {

  /** Room for one decoded frame of PCM, by output encoding; a packet's size doesn't bound it. */
  private static final int OUTPUT_BUFFER_SIZE_16BIT = 65536;
  /**
   * Float samples take twice the bytes of 16-bit ones, so 65536 doubles to 131072.
   */
  private static final int OUTPUT_BUFFER_SIZE_32BIT = OUTPUT_BUFFER_SIZE_16BIT * 2;

  private final long nativeContext;
  private final int outputBufferSize;
  private final boolean outputFloat;
  /**
   * Volatile so the getters see the values last written in decodeOutputBuffer; both stay zero
   * until a frame decodes.
   */
  private volatile int channelCount;
  private volatile int sampleRate;

  FfmpegAudioDecoder(int numInputBuffers, int numOutputBuffers, int initialInputBufferSize,
      String mimeType, List<byte[]> initializationData, boolean outputFloat)
      throws AudioDecoderException {
    super(new FFmpegPacketBuffer[numInputBuffers], new FFmpegFrameBuffer[numOutputBuffers]);
    if (!FFmpegLibrary.isAvailable()) {
      throw new AudioDecoderException("Failed to load decoder native libraries.");
    }
    setInputBufferSize(initialInputBufferSize);
    this.outputBufferSize = outputFloat ? OUTPUT_BUFFER_SIZE_32BIT : OUTPUT_BUFFER_SIZE_16BIT;
    this.outputFloat = outputFloat;
    // Only the first initialization entry is passed as extra data, and an empty list passes null.
    byte[] extraData = initializationData.isEmpty() ? null : initializationData.get(0);
    nativeContext = ffmpegInitialize(FFmpegLibrary.getCodecName(mimeType), extraData, outputFloat);
    // A zero handle signals failed native setup, so construction fails instead of leaving a
    // decoder with no context.
    if (nativeContext == 0) {
      throw new AudioDecoderException("Initialization failed.");
    }
  }

  @Override
  protected FFmpegPacketBuffer createInputBuffer() {
    return new FFmpegPacketBuffer();
  }

  @Override
  protected FFmpegFrameBuffer createOutputBuffer() {
    return new FFmpegFrameBuffer(null);
  }

  @Override
  protected void onFlushed() {
    ffmpegReset(nativeContext);
  }

  @Override
  protected FFmpegDecoderException decodeInputBuffer(FFmpegPacketBuffer inputBuffer) {
    // Only the bytes up to the data buffer's limit are sent.
    int result = ffmpegSendPacket(nativeContext, inputBuffer.data, inputBuffer.data.limit());
    // A negative result becomes an exception carrying its value; zero or more counts as success.
    return result < 0 ? new FFmpegDecoderException("Error sending packet: " + result) : null;
  }

  @Override
  protected FFmpegDecoderException decodeOutputBuffer(FFmpegFrameBuffer outputBuffer) {
    int result = ffmpegDecode(nativeContext, outputBuffer, outputBufferSize);
    if (result < 0) {
      return new FFmpegDecoderException("Error decoding (see logcat).");
    }
    // Format is read again after each successful decode, so the getters reflect the most recent
    // frame.
    channelCount = ffmpegGetChannelCount(nativeContext);
    sampleRate = ffmpegGetSampleRate(nativeContext);
    return null;
  }

  @Override
  public void release() {
    super.release();
    ffmpegRelease(nativeContext);
  }

  public int getChannelCount() {
    return channelCount;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getEncoding() {
    // Follows the same outputFloat flag that sized the output buffer at construction.
    return outputFloat ? C.ENCODING_PCM_FLOAT : C.ENCODING_PCM_16BIT;
  }

  private native long ffmpegInitialize(String codecName, byte[] extraData, boolean outputFloat);

  private native int ffmpegSendPacket(long context, java.nio.ByteBuffer data, int size);

  private native int ffmpegDecode(long context, FFmpegFrameBuffer outputBuffer, int outputSize);

  private native int ffmpegGetChannelCount(long context);

  private native int ffmpegGetSampleRate(long context);

  private native void ffmpegReset(long context);

  private native void ffmpegRelease(long context);
}
