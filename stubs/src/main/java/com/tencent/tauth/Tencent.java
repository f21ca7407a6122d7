// Stand-in for the QQ (Tencent Connect) SDK's entry point (a sign-in service, not rebuilt here).
// Only the members the account SDK calls. No QQ app is present on this machine, so
// isQQInstalled answers false.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }
}
