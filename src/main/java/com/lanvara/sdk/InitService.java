/*
 * Performs app start-up setup when constructed: it initializes HttpRequest, records the package
 * name, version name and version code in preferences, and turns logging on. The context goes into
 * a static field that getInstance returns, and each new construction overwrites it. Preference
 * writes go through StpSDK's context, so that context must already be available.
 */
package com.lanvara.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanvara.appcommon.util.LogUtils;
import com.lanvara.basic.net.HttpRequest;

public class InitService {
    private static Context context = null;

    public InitService(Context appContext) {
        context = appContext;
        Log.d("InitService", "init start");
        //初始化网络请求
        HttpRequest.init(context);
        //记录应用包名，包名版本号
        String packageName = context.getPackageName();
        SharedPreferencesUtil.setPackageName(packageName);
        try {
            // If the package cannot be found, version name and version code are left unwritten,
            // but logging is still enabled afterwards.
            SharedPreferencesUtil.setAppVersion(context.getPackageManager().getPackageInfo(packageName, 0).versionName);
            SharedPreferencesUtil.setAppCver(String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化 log
        LogUtils.setLoggable(true);
        Log.d("InitService", "init end");
    }

    public static Context getInstance() {
        return context;
    }
}
