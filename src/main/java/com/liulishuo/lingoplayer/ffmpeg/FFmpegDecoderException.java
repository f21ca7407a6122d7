/*
 * Checked exception for decoding failures; its constructors are package-private, so only code in
 * this package can create it.
 */
package com.liulishuo.lingoplayer.ffmpeg;

public class FFmpegDecoderException extends Exception {

  FFmpegDecoderException(String message) {
    super(message);
  }

  FFmpegDecoderException(String message, Throwable cause) {
    super(message, cause);
  }
}
