/*
 * Static logging facade for the web bridge that forwards to a replaceable Logger; passing null to
 * setLogger silences all output, and the default AndroidLogger writes to logcat under the tag
 * LingoWeb.
 */
package com.liulishuo.lingoweb;

import android.util.Log;

public class LingoWebLogger {

    private static Logger logger = new AndroidLogger();

    public static void log(int level, String msg, Throwable t) {
        if (logger != null) {
            logger.log(level, msg, t);
        }
    }

    public static void i(String msg) {
        log(android.util.Log.INFO, msg, null);
    }

    public static void d(String msg) {
        log(android.util.Log.DEBUG, msg, null);
    }

    public static void e(String msg, Throwable t) {
        log(android.util.Log.ERROR, msg, t);
    }

    public static synchronized void setLogger(Logger logger) {
        LingoWebLogger.logger = logger;
    }

    public interface Logger {

        void log(int level, String msg, Throwable t);
    }

    public static class AndroidLogger implements Logger {

        private static final int MAX_LOG_LENGTH = 4000;

        @Override
        public void log(int priority, String msg, Throwable t) {
            // Priorities outside VERBOSE..ERROR, such as ASSERT, are logged at DEBUG.
            if (priority < android.util.Log.VERBOSE || priority > android.util.Log.ERROR) {
                priority = android.util.Log.DEBUG;
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            if (t != null) {
                msg = msg + "\n" + android.util.Log.getStackTraceString(t);
            }
            // Each line prints in chunks of at most 4000 characters: a 9000-character line goes
            // out as 0-4000, 4000-8000 and 8000-9000, then the loop's i++ steps over the newline.
            // An empty message prints nothing.
            for (int i = 0, length = msg.length(); i < length; i++) {
                int newline = msg.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + MAX_LOG_LENGTH);
                    android.util.Log.println(priority, "LingoWeb", msg.substring(i, end));
                    i = end;
                } while (i < newline);
            }
        }
    }
}
