/*
 * Holds an update-check request that describes the running app. The constructor fills every field
 * from the given Context and app id, with the scope fixed to app.android and the type list holding
 * only normal.
 */
package com.lanvara.sdk.update.bean;

import android.content.Context;

import com.lanvara.appcommon.util.AppUtils;
import com.lanvara.appcommon.util.DeviceIdUtil;

import java.io.Serializable;

public class AppUpdateReq implements Serializable {

    public static final String UPDATE_TYPE_NORMAL = "normal";

    private String appId;
    private String clientId;
    private String scope;
    private String[] type;
    private Package[] packages;

    public AppUpdateReq(Context context, String appId) {
        this.appId = appId;
        this.clientId = DeviceIdUtil.getDeviceId(context);
        this.scope = "app.android";
        this.type = new String[]{UPDATE_TYPE_NORMAL};

        // The array has exactly one entry: the current package with its version code and version
        // name.
        this.packages = new Package[1];

        Package p = new Package();
        p.setName(AppUtils.getPackageName(context));
        p.setVerCode(AppUtils.getVersionCode(context));
        p.setVerName(AppUtils.getVersionName(context));

        this.packages[0] = p;
    }

    /**
     * Non-static, so each Package holds a reference to its enclosing request. The private
     * constructor leaves creation to the outer class.
     */
    class Package implements Serializable {
        private String name;
        private int verCode;
        private String verName;

        private Package() {}

        public String getName() {
            return this.name;
        }

        public int getVerCode() {
            return this.verCode;
        }

        public String getVerName() {
            return this.verName;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setVerCode(int value) {
            this.verCode = value;
        }

        public void setVerName(String value) {
            this.verName = value;
        }
    }
}
