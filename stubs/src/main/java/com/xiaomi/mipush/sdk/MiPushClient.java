// Stand-in for the Xiaomi MiPush SDK, which no registry serves: only the members the project calls, under the names
// the project calls them. Push itself is a device service that is not rebuilt here.
// With no push service on the device, registration never completes and there is no register id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Registers the app with the push service. */
    public static void n(Context context, String id, String key) {
        Logger.log("register " + id + ": no push service on this device");
    }

    /** Unregisters the app. */
    public static void fe(Context context) {
    }

    /** The register id, null until the service has registered the app. */
    public static String fl(Context context) {
        return null;
    }

    /** Sets an alias. */
    public static void o(Context context, String alias, String category) {
    }

    /** Removes an alias. */
    public static void q(Context context, String alias, String category) {
    }
}
