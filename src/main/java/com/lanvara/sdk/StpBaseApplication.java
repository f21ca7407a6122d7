/*
 * Application subclass that repeats InitService's start-up work in onCreate. It publishes itself
 * through the static instance, initializes HttpRequest, records the package name, version name and
 * version code in preferences, and enables logging.
 */
package com.lanvara.sdk;

import android.content.pm.PackageManager;
import android.util.Log;

import com.lanvara.appcommon.BaseApplication;
import com.lanvara.appcommon.util.LogUtils;
import com.lanvara.basic.net.HttpRequest;

public class StpBaseApplication extends BaseApplication {
    /*实例*/
    public static StpBaseApplication instance;

    /**
     * 获取Application实例
     *
     * @return Application实例
     */
    public static StpBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until onCreate has run, so getInstance must not be relied on before the
        // application is created.
        instance = this;
        //初始化网络请求
        HttpRequest.init(this);
        //记录应用包名，包名版本号
        String packageName = getPackageName();
        // These writes use StpSDK's context through SharedPreferencesUtil, not this application
        // object, so that context must already be available here.
        SharedPreferencesUtil.setPackageName(packageName);
        try {
            // A missing package info leaves version name and version code unwritten, and start-up
            // continues with logging enabled.
            SharedPreferencesUtil.setAppVersion(getPackageManager().getPackageInfo(packageName, 0).versionName);
            SharedPreferencesUtil.setAppCver(String.valueOf(getPackageManager().getPackageInfo(packageName, 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化 log
        Log.d(TAG, "[initPushService]");
        LogUtils.setLoggable(true);
    }
}
