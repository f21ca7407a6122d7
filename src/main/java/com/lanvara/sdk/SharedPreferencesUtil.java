/*
 * Provides typed getters and setters for a fixed set of string keys in the private preferences
 * file "common". Every call goes through getStringValue or setStringValue, which fetch the file
 * from StpSDK's context each time, so that context must be set before any use. Each getter returns
 * the empty string when its key is absent.
 */
package com.lanvara.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvara.jssdk.StpSDK;

public class SharedPreferencesUtil {
    /**
     * Renaming this file or any key below would leave values saved under the old names unreadable
     * by these getters.
     */
    private static String prefsFileName = "common";
    private static String accountIdKey = "KEY_ACCOUNT_ID";
    private static String accountTokenKey = "KEY_ACCOUNT_TOKEN";
    private static String masterIdKey = "KEY_MASTER_ID";
    private static String deviceTypeKey = "KEY_MASTER_DEVICE_TYPE";
    private static String appIdKey = "KEY_APP_ID";
    private static String packageIdKey = "KEY_PACKAGE_ID";
    private static String appPackageNameKey = "KEY_APP_PACKAGE_NAME";
    private static String appVersionKey = "KEY_APP_VERSION";
    private static String appCverKey = "KEY_APP_CVER";
    private static String loginDataKey = "KEY_LOGIN_DATA";

    public static String getAccountId() {
        return getStringValue(accountIdKey, "");
    }

    public static String getAccountToken() {
        return getStringValue(accountTokenKey, "");
    }

    public static String getAppCver() {
        return getStringValue(appCverKey, "");
    }

    public static String getAppId() {
        return getStringValue(appIdKey, "");
    }

    public static String getAppVersion() {
        return getStringValue(appVersionKey, "");
    }

    public static String getDeviceType() {
        return getStringValue(deviceTypeKey, "");
    }

    public static String getLogindata() {
        return getStringValue(loginDataKey, "");
    }

    public static String getMasterId() {
        return getStringValue(masterIdKey, "");
    }

    public static String getPackageId() {
        return getStringValue(packageIdKey, "");
    }

    public static String getPackageName() {
        return getStringValue(appPackageNameKey, "");
    }

    /**
     * Fetches the preferences object on every call rather than caching it. The method is
     * synchronized on the class, so reads and writes through this class run one at a time.
     */
    public static synchronized String getStringValue(String key, String defValue) {
        SharedPreferences prefs = StpSDK.getInstance().getContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static void setAccountId(String id) {
        setStringValue(accountIdKey, id);
    }

    public static void setAccountToken(String token) {
        setStringValue(accountTokenKey, token);
    }

    public static void setAppCver(String appCver) {
        setStringValue(appCverKey, appCver);
    }

    public static void setAppId(String appId) {
        setStringValue(appIdKey, appId);
    }

    public static void setAppVersion(String version) {
        setStringValue(appVersionKey, version);
    }

    public static void setDeviceType(String type) {
        setStringValue(deviceTypeKey, type);
    }

    public static void setLoginData(String userJson) {
        setStringValue(loginDataKey, userJson);
    }

    public static void setMasterId(String masterId) {
        setStringValue(masterIdKey, masterId);
    }

    public static void setPackageId(String packageId) {
        setStringValue(packageIdKey, packageId);
    }

    public static void setPackageName(String packageName) {
        setStringValue(appPackageNameKey, packageName);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is persisted.
     * Passing a null value removes the key, so the matching getter then returns the empty string.
     */
    public static synchronized void setStringValue(String key, String value) {
        Context context = StpSDK.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
