/*
 * Input packet buffer whose data buffer is allocated as a direct buffer when it has to grow. It
 * carries optional color metadata and exposes the inherited flag check through a public method.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.video.ColorInfo;

final class FFmpegPacketBuffer
    extends DecoderInputBuffer {

  /**
   * Optional color metadata, if present.
   */
  public ColorInfo colorInfo;

  public FFmpegPacketBuffer() {
    super(BUFFER_REPLACEMENT_MODE_DIRECT);
  }

  public boolean hasFlag(int flag) {
    return this.getFlag(flag);
  }
}
