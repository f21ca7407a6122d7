/*
 * Sends log calls through one replaceable static Logger; info, debug and error fix the level and
 * hand off to log, which drops the call when the logger is null. The default AndroidLogger writes
 * to logcat under tags prefixed with LingoPlayer's TAG and splits long messages.
 */
package com.liulishuo.lingoplayer;

import android.util.Log;

/**
 * A lightweight approach for logging.
 */
public class LingoPlayerLogger {

  public interface Logger {
    void log(int level, String tag, String message, Throwable throwable);
  }

  private static Logger logger = new AndroidLogger();

  public static class AndroidLogger implements Logger {

    /**
     * Longest piece written in one Log.println call.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    @Override
    public void log(int level, String tag, String message, Throwable throwable) {
      // Levels outside VERBOSE to ERROR become DEBUG, so a level of 0 is logged as DEBUG.
      level = level >= Log.VERBOSE && level <= Log.ERROR ? level : Log.DEBUG;
      if (throwable != null) {
        message += "\n" + Log.getStackTraceString(throwable);
      }
      // A null tag gives "LingoPlayer"; a tag "Net" gives "LingoPlayer_Net".
      String tagFull = tag == null ? LingoPlayer.TAG : LingoPlayer.TAG + "_" + tag;

      // Split by lines, then ensure each line can fit into Log's maximum length.
      for (int i = 0, length = message.length(); i < length; i++) {
        int newline = message.indexOf('\n', i);
        newline = newline != -1 ? newline : length;
        do {
          // A single line of 9000 characters is written as pieces of 4000, 4000 and 1000; the
          // outer i++ then steps over the newline itself, and an empty message prints nothing.
          int end = Math.min(newline, i + MAX_LOG_LENGTH);
          String part = message.substring(i, end);
          Log.println(level, tagFull, part);
          i = end;
        } while (i < newline);
      }
    }
  }

  public static void log(int level, String tag, String message, Throwable throwable) {
    if (logger == null) return;
    logger.log(level, tag, message, throwable);
  }

  public static void info(String tag, String message) {
    log(Log.INFO, tag, message, null);
  }

  public static void debug(String tag, String message) {
    log(Log.DEBUG, tag, message, null);
  }

  public static void error(String tag, String message, Throwable throwable) {
    log(Log.ERROR, tag, message, throwable);
  }

  /**
   * Passing null turns all logging off.
   */
  public static synchronized void setLogger(Logger logger) {
    LingoPlayerLogger.logger = logger;
  }
}
