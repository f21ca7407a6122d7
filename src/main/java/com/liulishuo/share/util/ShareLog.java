/*
 * Static logging facade that forwards each call to a pluggable Log set through setLogger; until a
 * logger is set, or after null is set, every call is silently dropped.
 */
package com.liulishuo.share.util;

public class ShareLog {

  /**
   * A single process-wide logger, so setLogger changes the output for all callers at once.
   */
  private static Log sLogger;

  public static void v(String tag, String message) {
    if (sLogger != null) {
      sLogger.v(tag, message);
    }
  }

  public static void d(String tag, String message) {
    if (sLogger != null) {
      sLogger.d(tag, message);
    }
  }

  public static void i(String tag, String message) {
    if (sLogger != null) {
      sLogger.i(tag, message);
    }
  }

  public static void w(String tag, String message) {
    if (sLogger != null) {
      sLogger.w(tag, message);
    }
  }

  public static void e(String tag, String message, Throwable t) {
    if (sLogger != null) {
      sLogger.e(tag, message, t);
    }
  }

  public static void setLogger(Log logger) {
    ShareLog.sLogger = logger;
  }

  public interface Log {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable t);
  }

}
