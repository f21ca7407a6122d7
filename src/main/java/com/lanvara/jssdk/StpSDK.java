/*
 * Process-wide SDK entry point that holds the application Context and package id set by init and
 * reports fixed SDK version strings. init must run before other SDK classes call getContext; the
 * jssdk AccountManager constructor takes its Context from here.
 */
package com.lanvara.jssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvara.appcommon.util.LogUtils;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.sdk.SharedPreferencesUtil;
import com.lanvara.sdk.account.AccountManager;

/**
 * 功          能：sdk入口
 */

public class StpSDK {

    private static final String TAG = "StpSDK";
    private String packageId;
    private Context context;
    private static StpSDK instance;

    private StpSDK() {
    }

    /**
     * Lazily created singleton; the method is synchronized so that concurrent first calls build a
     * single instance.
     */
    public synchronized static StpSDK getInstance() {
        if (instance == null) {
            instance = new StpSDK();
        }
        return instance;
    }

    /**
     * 获取sdk版本号
     * @return versionCode
     */
    public String getVersionCode() {
        return "11";
    }

    /**
     * 获取sdk版本名称
     * @return versionName
     */
    public String getVersionName() {
        return "1.0.11";
    }

    /**
     * sdk参数初始化
     * @param context
     * @param packageId
     */
    public void init(Context context, String packageId){
        // An empty packageId or a null context makes init return without touching any state, so
        // getContext and getPackageId keep their earlier values, which are null on a first call.
        if (TextUtils.isEmpty(packageId) || context == null) {
            return;
        }
        this.context = context;
        this.packageId = packageId;

        // 初始化Http请求工具类
        HttpRequest.init(context);

        // 获取包名和版本号
        try {
            // The host app's package name, version name and version code are stored as strings; a
            // NameNotFoundException only prints a trace, and the remaining init steps still run.
            String pkgName = this.context.getPackageName();
            SharedPreferencesUtil.setPackageName(pkgName);
            SharedPreferencesUtil.setAppVersion(this.context.getPackageManager().getPackageInfo(pkgName, 0).versionName);
            SharedPreferencesUtil.setAppCver(String.valueOf(this.context.getPackageManager().getPackageInfo(pkgName, 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 设置日志输出开关
        LogUtils.setLoggable(true);

        // 初始化账户模块管理类
        AccountManager accountManager = new AccountManager(this.context);
        // This AccountManager is the com.lanvara.sdk.account class, built here to receive the
        // package id and app id; the object itself is not kept.
        accountManager.setPackageID(packageId);
        accountManager.setAppID("YOUR_APP_ID");
    }

    /**
     * 获取context
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取应用id
     * @return packageId
     */
    public String getPackageId() {
        return packageId;
    }
}
