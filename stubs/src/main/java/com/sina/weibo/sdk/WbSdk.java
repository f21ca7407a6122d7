// Stand-in for the Weibo 4.x Android SDK (com.sina.weibo.sdk), which no registry serves at that API: only the members
// the project calls.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Holds the app's Weibo key once installed. */
public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Throws when install has not run. */
    public static void checkInit() {
        if (authInfo == null) {
            throw new RuntimeException("please init sdk before use it. Wb.install()");
        }
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
