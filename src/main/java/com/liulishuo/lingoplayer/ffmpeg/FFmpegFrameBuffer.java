package com.liulishuo.lingoplayer.ffmpeg;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.video.ColorInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link OutputBuffer} for {@link FFmpegDecoder}.
 * <p>
 * Holds a decoded video frame, laid out as YUV planes inside {@link #data}.
 */

public final class FFmpegFrameBuffer extends OutputBuffer {

  /**
   * Colorspace codes stored in colorspace.
   */
  public static final int COLORSPACE_UNKNOWN = 0;
  public static final int COLORSPACE_BT601 = 1;
  public static final int COLORSPACE_BT709 = 2;
  public static final int COLORSPACE_BT2020 = 3;

  public static final int PIXEL_FORMAT_I420 = 1;
  public static final int PIXEL_FORMAT_NV12 = 2;

  /**
   * Plane buffers, each a view into {@link #data}.
   */
  public ByteBuffer[] yuvPlanes;

  /**
   * Row strides of the planes.
   */
  public int[] yuvStrides;
  public ColorInfo colorInfo;
  public int colorspace;
  public int width;
  public int height;
  public ByteBuffer data;

  /**
   * One of {@link #PIXEL_FORMAT_I420} and {@link #PIXEL_FORMAT_NV12}.
   */
  public int pixelFormat;
  public int mode;

  private final FFmpegDecoder owner;

  /**
   * Owner receives this buffer back when it is released.
   */
  public FFmpegFrameBuffer(FFmpegDecoder owner) {
    this.owner = owner;
  }

  /**
   * Release the buffer to its owner.
   * <p>
   * This is a wrapper for
   * {@link FFmpegBaseDecoder#releaseOutputBuffer(FFmpegFrameBuffer)},
   * i.e. calling this method and
   * {@link FFmpegBaseDecoder#releaseOutputBuffer(FFmpegFrameBuffer)} are
   * equivalent.
   */
  @Override
  public void release() {
    owner.releaseOutputBuffer(this);
  }

  public void init(int mode) {
    this.mode = mode;
  }

  /**
   * Initialize buffer for NV12 frame. A plane of YUV with interleaved UV plane.
   *
   * @param lumaStride   stride of the Y plane.
   * @param chromaStride stride of the UV plane.
   * @param colorspace   underlying video colorspace.
   */
  boolean initForNv12Frame(int width, int height, int lumaStride, int chromaStride,
                           int colorspace) {
    this.width = width;
    this.height = height;
    this.colorspace = colorspace;
    this.pixelFormat = PIXEL_FORMAT_NV12;

    // Rounds up for odd heights, e.g. height 5 gives chroma height 3.
    int chromaHeight = (int) ((height + 1L) / 2L);
    // Rejects negative strides and products that would overflow int.
    if (!isSafeToMultiply(lumaStride, height) || !isSafeToMultiply(chromaStride, chromaHeight)) {
      return false;
    }

    int lumaSize = lumaStride * height;
    int chromaSize = chromaStride * chromaHeight;
    int frameSize = lumaSize + chromaSize;
    // frameSize below lumaSize means the sum wrapped past int range.
    if (!isSafeToMultiply(chromaSize, 2) || frameSize < lumaSize) {
      return false;
    }

    // Reuses the existing direct buffer when large enough; otherwise allocates a new one.
    initData(frameSize);

    // The third plane slot is left as is for NV12, since U and V share plane 1.
    if (yuvPlanes == null) {
      // 3 planes.
      yuvPlanes = new ByteBuffer[3];
    }

    // View Y plane.
    yuvPlanes[0] = data.slice();
    ((Buffer) yuvPlanes[0]).limit(lumaSize);
    ((Buffer) data).position(lumaSize);

    // View U/V planes.
    yuvPlanes[1] = data.slice();
    ((Buffer) yuvPlanes[1]).limit(chromaSize);

    if (yuvStrides == null) {
      // 3 planes.
      yuvStrides = new int[3];
    }
    // Keep the 3 planes strides consist.
    yuvStrides[0] = lumaStride;
    // Both chroma strides are set the same so readers of either index get the interleaved stride.
    yuvStrides[1] = chromaStride;
    yuvStrides[2] = chromaStride;
    return true;
  }

  /**
   * Lays out I420 as Y then U then V, each chroma plane uvStride times half the height, rounded
   * up. E.g. 640x481 with strides 640/320 gives 307840 + 2*77120 bytes.
   */
  boolean initForYuvFrame(int width, int height, int yStride,
                          int uvStride, int colorspace) {
    this.width = width;
    this.height = height;
    pixelFormat = PIXEL_FORMAT_I420;
    this.colorspace = colorspace;
    int uvHeight = (int) ((((long) height) + 1) / 2);
    long yLength = ((long) yStride) * height;
    long uvLength = ((long) uvStride) * uvHeight;
    // Computed before validation; an overflowing cast is caught by the bufferSize < yLength check
    // below.
    int bufferSize = (int) (yLength + (uvLength * 2));

    if (!isSafeToMultiply(yStride, height) || !isSafeToMultiply(uvStride, uvHeight)
        || bufferSize < yLength || !isSafeToMultiply((int) uvLength, 2)) {
      return false;
    }

    initData(bufferSize);
    if (yuvPlanes == null) {
      // 3 Y U V.
      yuvPlanes = new ByteBuffer[3];
    }
    // Rewind to create the buffers.
    yuvPlanes[0] = data.slice();
    ((Buffer) yuvPlanes[0]).limit((int) yLength);
    ((Buffer) data).position((int) yLength);

    // Each slice starts at data's current position, so position must move before each slice.
    yuvPlanes[1] = data.slice();
    ((Buffer) yuvPlanes[1]).limit((int) uvLength);
    ((Buffer) data).position((int) (yLength + uvLength));

    yuvPlanes[2] = data.slice();
    ((Buffer) yuvPlanes[2]).limit((int) uvLength);

    if (yuvStrides == null) {
      // 3 YUV planes.
      yuvStrides = new int[3];
    }

    // Keep the 3 planes strides consist.
    yuvStrides[0] = yStride;
    yuvStrides[1] = uvStride;
    yuvStrides[2] = uvStride;
    return true;
  }

  /**
   * Leaves data positioned at 0 with limit size, ready for slicing.
   */
  private void initData(int size) {
    if (data == null || data.capacity() < size) {
      data = ByteBuffer.allocateDirect(size);
    } else {
      ((Buffer) data).position(0);
      ((Buffer) data).limit(size);
    }
  }

  /**
   * Strict bound, so a product equal to Integer.MAX_VALUE is also rejected; b of 0 is always
   * allowed.
   */
  private boolean isSafeToMultiply(int a, int b) {
    return a >= 0 && b >= 0 &&
        (b <= 0 || a < Integer.MAX_VALUE / b);
  }

  public boolean hasFlag(int flag) {
    return this.getFlag(flag);
  }
}
