/*
 * Static logging facade: every call forwards to the one current LogProxy, which starts as a
 * forwarder to android.util.Log and can be swapped at any time.
 */
package com.liulishuo.coherence.base;

import android.util.Log;

/**
 * Log of the library; goes to logcat until a {@link LogProxy} is set.
 */
public class CoherenceLog {

    public interface LogProxy {
        void w(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void e(String tag, String msg, Throwable e);

        void d(String tag, String msg);
    }

    /**
     * Volatile, so a proxy set on one thread is used right away by log calls on every other
     * thread.
     */
    private static volatile LogProxy proxy = new LogProxy() {
        @Override public void w(String tag, String msg) { Log.w(tag, msg); }
        @Override public void i(String tag, String msg) { Log.i(tag, msg); }
        @Override public void v(String tag, String msg) { Log.v(tag, msg); }
        @Override public void e(String tag, String msg, Throwable e) { Log.e(tag, msg, e); }
        @Override public void d(String tag, String msg) { Log.d(tag, msg); }
    };

    public static void setLogProxy(LogProxy logProxy) {
        // Replaces the current proxy outright with no chaining, so the default forwarding to the
        // Android log is not kept.
        proxy = logProxy;
    }

    public static void w(String tag, String msg) { proxy.w(tag, msg); }

    public static void i(String tag, String msg) { proxy.i(tag, msg); }

    public static void v(String tag, String msg) { proxy.v(tag, msg); }

    public static void d(String tag, String msg) { proxy.d(tag, msg); }

    public static void e(String tag, String msg, Throwable e) { proxy.e(tag, msg, e); }
}
