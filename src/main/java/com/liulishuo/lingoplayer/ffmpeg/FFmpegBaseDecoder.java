package com.liulishuo.lingoplayer.ffmpeg;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.Decoder;
import com.google.android.exoplayer2.util.Assertions;

import java.util.LinkedList;

/**
 * Decoder that runs decode work on its own thread, with fixed pools of input and output buffers.
 * All pool, queue and state fields are guarded by lock.
 */
public abstract class FFmpegBaseDecoder
    implements Decoder<FFmpegPacketBuffer, FFmpegFrameBuffer, FFmpegDecoderException> {

  private final Object lock = new Object();

  private final FFmpegPacketBuffer[] availableInputBuffers;
  private final FFmpegFrameBuffer[] availableOutputBuffers;
  private final LinkedList<FFmpegPacketBuffer> queuedInputBuffers = new LinkedList<>();
  private final LinkedList<FFmpegFrameBuffer> queuedOutputBuffers = new LinkedList<>();
  private final Thread decoderThread;

  private int availableInputCount;
  private int availableOutputCount;
  @Nullable
  private FFmpegPacketBuffer dequeuedInputBuffer;

  /**
   * Set by flush and read once by the decode thread, which then calls onFlushed before its next
   * decode.
   */
  private boolean flushed;
  private boolean released;
  /**
   * The skipped output buffers count that have not been sent to the consumer yet.
   */
  private int skippedOutputBufferCount;

  /**
   * True while the native decoder may still produce frames for an input that was already consumed,
   * so the loop keeps draining output without new input.
   */
  private boolean outputPending = false;

  @Nullable
  private FFmpegDecoderException decodeException;

  /**
   * Array lengths fix the pool sizes; the arrays are filled here, overwriting their contents. The
   * thread starts last, after both pools are built.
   */
  protected FFmpegBaseDecoder(
      FFmpegPacketBuffer[] inputBuffers, FFmpegFrameBuffer[] outputBuffers) {
    this.availableInputBuffers = inputBuffers;
    availableInputCount = inputBuffers.length;
    for (int i = 0; i < availableInputCount; i++) {
      availableInputBuffers[i] = createInputBuffer();
    }

    this.availableOutputBuffers = outputBuffers;
    availableOutputCount = outputBuffers.length;
    for (int i = 0; i < availableOutputCount; i++) {
      availableOutputBuffers[i] = createOutputBuffer();
    }

    decoderThread = new Thread("ffmpeg-decoder") {
      @Override
      public void run() {
        FFmpegBaseDecoder.this.run();
      }
    };
    decoderThread.start();
  }

  /**
   * Sets the size of the input buffers.
   *
   * @param size The input buffer size.
   */
  protected final void setInputBufferSize(int size) {
    // Only valid while every input buffer is back in the pool, since only pooled buffers are
    // resized.
    Assertions.checkState(availableInputCount == availableInputBuffers.length);
    for (FFmpegPacketBuffer inputBuffer : availableInputBuffers) {
      inputBuffer.ensureSpaceForWrite(size);
    }
  }

  /**
   * Creates an input buffer for the pool.
   */
  protected abstract FFmpegPacketBuffer createInputBuffer();

  /**
   * Creates an output buffer for the pool.
   */
  protected abstract FFmpegFrameBuffer createOutputBuffer();

  /**
   * Returns null when no decoded frame is ready yet.
   */
  @Override
  public final FFmpegFrameBuffer dequeueOutputBuffer() throws FFmpegDecoderException {
    synchronized (lock) {
      maybeThrowException();

      return queuedOutputBuffers.isEmpty() ? null : queuedOutputBuffers.removeFirst();
    }
  }

  /**
   * Releases a buffer to the decoder.
   * <p>
   * This method is called by {@link FFmpegFrameBuffer#release()}, i.e.
   * calling this method should be equivalent with
   * {@link FFmpegFrameBuffer#release()}
   *
   * @param outputBuffer The buffer being released.
   */
  protected void releaseOutputBuffer(FFmpegFrameBuffer outputBuffer) {
    synchronized (lock) {
      recycleOutputBuffer(outputBuffer);
      maybeNotifyDecodeLoop();
    }
  }

  @Override
  public final FFmpegPacketBuffer dequeueInputBuffer() throws FFmpegDecoderException {
    synchronized (lock) {
      maybeThrowException();
      // Only one input buffer may be out at a time; it must be queued before the next is taken.
      Assertions.checkState(dequeuedInputBuffer == null);
      if (availableInputCount == 0) {
        return null;
      }
      // Pool is used as a stack: buffers are taken from and returned to the end.
      dequeuedInputBuffer = availableInputBuffers[--availableInputCount];
      return dequeuedInputBuffer;
    }
  }

  @Override
  public final void queueInputBuffer(FFmpegPacketBuffer inputBuffer)
      throws FFmpegDecoderException {
    synchronized (lock) {
      maybeThrowException();
      Assertions
          .checkArgument(inputBuffer == dequeuedInputBuffer);
      queuedInputBuffers.addLast(inputBuffer);
      maybeNotifyDecodeLoop();
      dequeuedInputBuffer = null;
    }
  }

  /**
   * Flushes the decoder.
   * <p>
   * All the existing input and output buffers are reused/cleared.
   */
  @Override
  public final void flush() {
    // Output already being decoded on the other thread is dropped later, because the flushed check
    // runs before it is queued.
    synchronized (lock) {
      flushed = true;
      skippedOutputBufferCount = 0;
      if (dequeuedInputBuffer != null) {
        recycleInputBuffer(dequeuedInputBuffer);
        dequeuedInputBuffer = null;
      }
      while (!queuedInputBuffers.isEmpty()) {
        recycleInputBuffer(queuedInputBuffers.removeFirst());
      }
      while (!queuedOutputBuffers.isEmpty()) {
        recycleOutputBuffer(queuedOutputBuffers.removeFirst());
      }
    }
  }

  @Override
  public void release() {
    // Waking the decode thread lets it see released and return; join then waits for it to stop.
    synchronized (lock) {
      released = true;
      lock.notify();
    }
    try {
      decoderThread.join();
    } catch (InterruptedException e) {
      // Restores the interrupt status instead of rethrowing.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Throws any exception that needs to be thrown.
   * <p>
   * This method is called from dequeueInputBuffer, queueInputBuffer and
   * dequeueOutputBuffer
   */
  private void maybeThrowException()
      throws FFmpegDecoderException {
    if (decodeException != null) {
      throw decodeException;
    }
  }

  private void maybeNotifyDecodeLoop() {
    // Notify only when the decode thread would find work, so it isn't woken for nothing.
    if (canDecode()) {
      lock.notify();
    }
  }

  private void run() {
    try {
      while (decodeNextBuffer()) {
      }
    } catch (InterruptedException e) {
      // This shouldn't happen.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Pushes next input buffer into decoder and make this decoder to decode.
   * If succeeded, the internal output buffer(s) will be indicated.
   *
   * @return {@code false} when the decoder was released or decoding failed
   * @throws InterruptedException if interrupted while waiting for work.
   */
  private boolean decodeNextBuffer() throws InterruptedException {
    FFmpegPacketBuffer inputBuffer = null;
    FFmpegFrameBuffer outputBuffer;
    boolean resetDecoder;

    synchronized (lock) {
      // Blocks until input or pending output exists and a free output buffer is available, or
      // until release.
      while (!released && !canDecode()) {
        lock.wait();
      }
      if (released) {
        return false;
      }

      if (!queuedInputBuffers.isEmpty()) {
        inputBuffer = queuedInputBuffers.removeFirst();
      }
      // An output buffer is only reserved when output is pending; otherwise only input is fed to
      // the decoder.
      outputBuffer = (outputPending && availableOutputCount > 0
          ? availableOutputBuffers[--availableOutputCount]
          : null);
      resetDecoder = flushed;
      flushed = false;
    }

    // Runs outside the lock so the subclass reset doesn't block the caller's thread.
    if (resetDecoder) {
      onFlushed();
    }

    // Native calls run outside the lock so the player thread can keep queuing and dequeuing.
    if (inputBuffer != null) {
      decodeException = decodeInputBuffer(inputBuffer);
      // A skip flag on input means the decoder couldn't take the packet yet; it's put back at the
      // head so packet order is kept.
      boolean inputBufferNeedRetry = inputBuffer.hasFlag(Constant.FLAG_SKIP_OUTPUT);
      if (inputBufferNeedRetry) {
        inputBuffer.clearFlag(Constant.FLAG_SKIP_OUTPUT);
      }

      synchronized (lock) {
        if (inputBufferNeedRetry && !flushed) {
          queuedInputBuffers.addFirst(inputBuffer);
        } else {
          recycleInputBuffer(inputBuffer);
          outputPending = true;
        }
      }
      // A stored exception ends the loop and is thrown from the next public call.
      if (decodeException != null) {
        return false;
      }
    }

    if (null == outputBuffer) {
      return true;
    }

    decodeException = decodeOutputBuffer(outputBuffer);
    if (decodeException != null) {
      // Give the output buffer back to the pool before stopping.
      synchronized (lock) {
        recycleOutputBuffer(outputBuffer);
      }
      return false;
    }

    boolean outputSkipped =
        outputBuffer.hasFlag(Constant.FLAG_SKIP_OUTPUT);
    boolean outputOnlyNeedDecode = outputBuffer.isDecodeOnly();

    synchronized (lock) {
      // Frames finished after a flush, or flagged skip, are returned to the pool and never handed
      // out.
      if (!flushed && !outputSkipped) {
        if (outputOnlyNeedDecode) {
          // Decode-only frames are counted, not output; the count rides on the next visible frame.
          skippedOutputBufferCount++;
          recycleOutputBuffer(outputBuffer);
        } else {
          outputBuffer.skippedOutputBufferCount = skippedOutputBufferCount;
          skippedOutputBufferCount = 0;
          queuedOutputBuffers.addLast(outputBuffer);
          // End of stream stops draining until new input arrives.
          if (!outputBuffer.isEndOfStream()) {
            outputPending = true;
          } else {
            outputPending = false;
          }
        }
      } else {
        recycleOutputBuffer(outputBuffer);
        outputPending = false;
      }
    }
    return true;
  }

  protected abstract void onFlushed();

  /**
   * A free output buffer is always required, even to push input, so that a frame produced by that
   * input has somewhere to go.
   */
  private boolean canDecode() {
    return (outputPending || !queuedInputBuffers.isEmpty()) && availableOutputCount > 0;
  }

  /**
   * Decodes a single input buffer.
   *
   * @param inputBuffer The buffer to decode.
   * @return A decoder exception if decoding failed, otherwise null.
   */
  @Nullable
  protected abstract FFmpegDecoderException decodeInputBuffer(
      FFmpegPacketBuffer inputBuffer);

  /**
   * Decodes a single output buffer.
   *
   * @param outputBuffer The buffer to decode.
   * @return A decoder exception if decoding failed, otherwise null.
   */
  @Nullable
  protected abstract FFmpegDecoderException decodeOutputBuffer(
      FFmpegFrameBuffer outputBuffer);

  // Buffers are cleared before they go back to the pool.
  private void recycleInputBuffer(FFmpegPacketBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers[availableInputCount++] = inputBuffer;
  }

  private void recycleOutputBuffer(FFmpegFrameBuffer outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers[availableOutputCount++] = outputBuffer;
  }
}
