package com.liulishuo.lingoplayer.ffmpeg;

import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Loads the FFmpeg decoder library once and answers which formats it can decode. Where the native
 * library can't be loaded, nothing is available.
 */
public final class FFmpegLibrary {

  /**
   * Loaded once, at class init; a failed load stays false and is never retried.
   */
  private static final boolean LOADED = load();

  private FFmpegLibrary() {
  }

  private static boolean load() {
    try {
      System.loadLibrary("ffmpeg");
      return true;
    } catch (UnsatisfiedLinkError e) {
      return false;
    }
  }

  public static boolean isAvailable() {
    return LOADED;
  }

  public static boolean supportsFormat(String mimeType) {
    // Checked first so the native ffmpegHasDecoder is never called without the library.
    if (!isAvailable()) {
      return false;
    }
    String codecName = getCodecName(mimeType);
    return codecName != null && ffmpegHasDecoder(codecName);
  }

  /**
   * The FFmpeg decoder name for a MIME type, or null if there is none.
   */
  static String getCodecName(String mimeType) {
    if (mimeType == null) {
      return null;
    }
    switch (mimeType) {
      case "audio/mp4a-latm":
        return "aac";
      case "audio/mpeg":
        return "mp3";
      case MimeTypes.AUDIO_AC3:
        return "ac3";
      case "audio/vorbis":
        return "vorbis";
      case "audio/opus":
        return "opus";
      case "audio/flac":
        return "flac";
      case "audio/raw":
        // Raw audio is taken as 16-bit little-endian PCM.
        return "pcm_s16le";
      case "video/avc":
        return "h264";
      case "video/hevc":
        return "hevc";
      case "video/mp4v-es":
        return "mpeg4";
      default:
        return null;
    }
  }

  private static native boolean ffmpegHasDecoder(String codecName);
}
