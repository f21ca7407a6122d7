/*
 * Holds the build's fixed ids and server hosts as constants and reads the two values that vary at
 * run time: the store channel from manifest meta-data, and the environment from the admin
 * preferences. Web page URLs are made by appending paths to webHost. isHuawei and isGoogle compare
 * the channel against fixed strings, and isProduction does the same with the environment.
 */
package com.liulishuo.sprout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.liulishuo.sprout.SproutApplication;

/**
 * The build's settings: app id, build type, channel, environment and the hosts of the app's
 * servers. The environment is the one chosen on the admin page ("APP_ENVIRONMENT" in the admin
 * preferences); none means production.
 */
public final class Config {

    public static final String appId = "normandy";
    public static final String buildType = "release";
    public static final String sdkKey = "normandy";
    public static final String packageName = "normandy";

    public static final String normandyHost = "https://main.service-a.example/";
    public static final String tradeApiHost = "https://trade.service-a.example/";
    public static final String schrodingerHost = "https://schrodinger.service-a.example/";
    public static final String payHost = "https://pay.service-a.example/";
    public static final String stashHost = "https://stash.service-a.example/";
    public static final String commercialHost = "https://commercial.service-a.example/";
    public static final String staticHost = "https://public-files.example/";
    public static final String webHost = "https://app-web.example/";

    public static final String saleUrl = webHost + "sale/product-list";
    public static final String experienceSaleUrl = webHost + "sale/experience-camp";
    public static final String dataConfigUrl = "https://collector.example/ums/config";
    public static final String errorCollectUrl = "https://collector.example/ums/terminal";

    public static int currentEnvironment = 0;

    private Config() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getBuildType() {
        return buildType;
    }

    public static String getPackageName() {
        return packageName;
    }

    /** The store channel from the manifest's meta-data "CHANNEL"; "official" when none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String channel = metaData == null ? null : metaData.getString("CHANNEL");
            // A missing or empty CHANNEL falls back to "official", and so does a package the
            // manager can't find (below).
            return channel == null || channel.isEmpty() ? "official" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }

    public static boolean isHuawei(Context context) {
        // Exact, case-sensitive match, so a channel of "Huawei" gives false.
        return "huawei".equals(getChannel(context));
    }

    public static boolean isGoogle(Context context) {
        return "google".equals(getChannel(context));
    }

    /** The environment set on the admin page, "" for production. */
    public static String getEnvironment() {
        // Before the application has set its context, no preferences can be read, so production is
        // assumed.
        Context context = SproutApplication.context;
        if (context == null) {
            return "";
        }
        // A stored null is also mapped to "", so callers never get null.
        String environment = ExtensionKtKt.getAdminSp(context).getString("APP_ENVIRONMENT", "");
        return environment == null ? "" : environment;
    }

    public static boolean isProduction() {
        String environment = getEnvironment();
        // An empty environment and the value "PRODUCATION" both count as production; any other
        // name does not.
        return environment.isEmpty() || "PRODUCATION".equals(environment);
    }

    public static String getNormandyHost() {
        return normandyHost;
    }

    public static String getTradeApiHost() {
        return tradeApiHost;
    }

    public static String getSchrodingerHost() {
        return schrodingerHost;
    }

    public static String getPayHost() {
        return payHost;
    }

    public static String getStashHost() {
        return stashHost;
    }

    public static String getCommercialHost() {
        return commercialHost;
    }

    /**
     * The three values are appended as given, e.g. orderId 42 gives webHost +
     * "pay/result?orderId=42&bundleName=" followed by the bundle name, then "&pageUrl=" and the
     * page URL.
     */
    public static String getPayCodeUrl(String orderId, String bundleName, String pageUrl) {
        return webHost + "pay/result?orderId=" + orderId + "&bundleName=" + bundleName + "&pageUrl=" + pageUrl;
    }

    public static String getElecAgreementUrl() {
        return webHost + "agreement/electronic-transaction";
    }

    public static String getTeacherPublicityWebUrl() {
        return webHost + "teacher/publicity";
    }
}
