// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// the host that files are uploaded to; the server stand-in answers for it.
package com.qiniu.conf;

public final class Conf {
    public static String UP_HOST = "http://upload.qiniu.example";

    private Conf() {
    }
}
