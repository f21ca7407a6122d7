// Stand-in for the Oppo (ColorOS mcssdk) push SDK, which no registry serves: only the members the project calls,
// under the names the project calls them. Push itself is a device service that is not rebuilt here.
// With no push service on the device, registration answers PushManager.NO_SERVICE.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.List;

public class PushManager {
    /** The code of every answer: this device has no push service. */
    public static final int NO_SERVICE = -1;

    private static final PushManager INSTANCE = new PushManager();
    private PushCallback callback;

    /** The instance. */
    public static PushManager lx() {
        return INSTANCE;
    }

    /** Registers the app; the callback hears the result. */
    public void a(Context context, String appKey, String appSecret, PushCallback pushCallback) {
        callback = pushCallback;
        pushCallback.e(NO_SERVICE, "no push service on this device");
    }

    /** The register id, null while not registered. */
    public String lB() {
        return null;
    }

    /** Unregisters. */
    public void lD() {
        if (callback != null) {
            callback.aA(NO_SERVICE);
        }
    }

    /** Sets aliases. */
    public void x(List<String> aliases) {
        if (callback != null) {
            callback.c(NO_SERVICE, null);
        }
    }

    /** Unsets an alias. */
    public void unsetAlias(String alias) {
        if (callback != null) {
            callback.d(NO_SERVICE, null);
        }
    }

    public void setTags(List<String> tags) {
        if (callback != null) {
            callback.h(NO_SERVICE, null);
        }
    }
}
