/*
 * Process-wide settings for the network code: the log switch read by InnerLog and Request, and a
 * Context used to look up connectivity.
 */
package com.liulishuo.dmp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * DMP 的全局变量
 */
public class NetworkFrameEnv {

    protected static boolean logEnabled = true; // default enable
    public static final boolean DEBUG = true;

    public static void setEnableLog(boolean enabled) {
        logEnabled = enabled;
    }

    private static ConnectivityManager connectivityManager;
    public static Context mContext;

    /**
     * 检测网络是否连接
     */
    protected static boolean isNetworkAvailable() {
        // A missing Context means the state can't be checked, so the network is assumed available.
        // The ConnectivityManager is cached after the first lookup.
        if (connectivityManager == null) {
            if (mContext == null)
                return true;
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null)
            return true;

        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives false; connecting counts as available.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
        }
        // 查询失败时视为网络可用
        return true;
    }

}
