// Stand-in for the Xiaomi MiPush SDK, which no registry serves: only the members the project calls, under the names
// the project calls them. Push itself is a device service that is not rebuilt here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    /** Sets the logger the SDK writes to. */
    public static void a(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
