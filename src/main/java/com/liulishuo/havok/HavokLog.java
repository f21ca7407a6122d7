/*
 * Static logging indirection for the push layer. Messages go to a swappable Logger that starts as
 * a no-op, so nothing is written until useAndroidLogger or setLogger installs another.
 */
package com.liulishuo.havok;

import android.util.Log;

import androidx.annotation.NonNull;

public class HavokLog {
    public interface Logger {
        /**
         * Despite the parameter name, the string is passed through unchanged; d and e do no
         * formatting.
         */
        void debug(String tag, String format);

        void error(String tag, String format, Throwable throwable);
    }

    /**
     * The default discards every message; d and e both delegate to whichever logger is current.
     */
    @NonNull
    private static Logger mLogger = new Logger() {
        @Override
        public void debug(String tag, String message) {

        }

        @Override
        public void error(String tag, String message, Throwable throwable) {

        }
    };

    public static void d(String tag, String format) {
        mLogger.debug(tag, format);
    }

    public static void e(String tag, String format, Throwable error) {
        mLogger.error(tag, format, error);
    }

    /**
     * Routes debug messages to Log.d and error messages to Log.e together with the throwable.
     */
    public static void useAndroidLogger() {
        mLogger = new Logger() {
            @Override
            public void debug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void error(String tag, String message, Throwable throwable) {
                Log.e(tag, message, throwable);
            }
        };
    }

    public static void setLogger(@NonNull Logger logger) {
        mLogger = logger;
    }
}
