/*
 * Mutable global defaults for channel number and client version code, read when building ReqApp.
 */
package com.lanvara.basic;

public class AppConfig {

    //客户端渠道号 默认10000
    public static int APP_DEFAULT_CHANNEL_NUMBER = 10000;
    //客户端渠道号 默认10000
    public static int APP_CHANNEL_NUMBER = APP_DEFAULT_CHANNEL_NUMBER;
    public static int CLIENT_VERSION_CODE = 1300;

}
