// Stand-in for the Xiaomi MiPush SDK, which no registry serves: only the members the project calls, under the names
// the project calls them. Push itself is a device service that is not rebuilt here.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    /** Logs a message with a throwable. */
    void f(String content, Throwable t);

    void log(String content);
}
