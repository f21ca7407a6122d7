package com.liulishuo.lingoplayer.ffmpeg;

/**
 * Flags shared by the FFmpeg buffer classes.
 */
public class Constant {

  /**
   * Buffer flag: an input buffer carrying it is queued again for decoding,
   * an output buffer carrying it is dropped instead of being handed out.
   */
  public static final int FLAG_SKIP_OUTPUT = 1 << 23;
}
