/*
 * Holds the SDK's static environment settings. The static initializer selects the online
 * environment, so URL_HOST, URL_UPDATE_HOST and API_URL_HOST are set as soon as the class loads,
 * and chooseEnvCfg can switch them later.
 */
package com.lanvara.sdk;

/**
 * description: SDK的环境配置文件
 */
public class SDKConfig {
    //生产环境名称
    public static final String PRODUCTION_NAME = "stp";

    public static final int DEV_ENV = 0;  //开发环境
    public static final int TEST_ENV = 1; //测试环境
    public static final int ONLINE_ENV = 2; //线上环境

    public static int APP_CHANNEL_NUMBER = 0;

    public static int WINDOW_WIDTH = 0;
    public static int WINDOW_HEIGHT = 0;

    //当前环境配置
    public static int ENV = -1;

    /**
     * chooseEnvCfg assigns only URL_HOST, URL_UPDATE_HOST and API_URL_HOST. URL_WIFI_SOUND and
     * URL_USER_FEEDBACK are not set anywhere in this class.
     */
    public static String URL_WIFI_SOUND;
    public static String URL_HOST;
    public static String URL_UPDATE_HOST;
    public static String API_URL_HOST;

    //默认使用的appID
    public static final String DEFAULT_APP_ID = "YOUR_DEFAULT_APP_ID";

    public static final String PASSWORD_PREFIX = "YOUR_PASSWORD_PREFIX";

    public static String URL_USER_FEEDBACK;

    /**
     * 设置使用测试环境或者是线上环境
     *
     * @param env 环境类型
     */
    public static void chooseEnvCfg(int env) {
        // Only TEST_ENV selects the test hosts. Any other value, including DEV_ENV, selects the
        // online hosts and sets ENV to ONLINE_ENV.
        if (env == TEST_ENV) { //测试环境
            ENV = TEST_ENV;
            URL_HOST = "http://test-rb.robot-service.example/robot"; //测试环境用户服务中心
            URL_UPDATE_HOST = "http://test-api.robot-service.example/ota/api/version/update";
        } else { //线上环境
            ENV = ONLINE_ENV;
            URL_HOST = "https://api.robot-service.example/robot";
            URL_UPDATE_HOST = "https://api.robot-service.example/ota/api/version/update";
        }
        // API_URL_HOST always mirrors URL_HOST after a switch, so callers reading either field see
        // the same host.
        SDKConfig.API_URL_HOST = SDKConfig.URL_HOST;

    }
    static {
        // Runs after the field initializers above because it comes after them in the source.
        // Moving it above the ENV declaration would let ENV be reset to -1 after the call.
        chooseEnvCfg(SDKConfig.ONLINE_ENV);
    }
}
