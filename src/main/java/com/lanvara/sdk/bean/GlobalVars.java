/*
 * Holds a process-wide push token and login flag in static fields, read and replaced through plain
 * accessors, starting as an empty string and false.
 */
package com.lanvara.sdk.bean;

public class GlobalVars {
    private static String pushToken = "";
    private static boolean loginStatus = false;

    public static String getPushToken() {
        return pushToken;
    }

    public static boolean isLogin() {
        return loginStatus;
    }

    public static void setLoginStatus(boolean status) {
        loginStatus = status;
    }

    public static void setPushToken(String token) {
        pushToken = token;
    }
}
