/*
 * Connects the Havok push abstraction to the Xiaomi push SDK. init reads an app id and key from
 * manifest meta-data, passes them to MiPushClient.n, and installs a logger that forwards SDK log
 * lines to HavokLog. A volatile registering flag is set in init and cleared by MiPushReceiver once
 * a register command result arrives. That flag decides whether requestToken answers at once with
 * the value of MiPushClient.fl or leaves token delivery to the receiver. Tokens reach the app only
 * through the callback held by the Havok singleton.
 */
package com.liulishuo.havok.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiHavokBridge implements HavokBridge {

    private static final String APP_ID = "com.liulishuo.havok.xiaomi.APP_ID";

    private static final String APP_KEY = "com.liulishuo.havok.xiaomi.APP_KEY";

    public static final String EXTRA_KEY = "com.liulishuo.havok.mi.extra";

    /**
     * Read by requestToken and written by init and MiPushReceiver; volatile makes each write
     * visible to readers on other threads, and while it is true requestToken delivers nothing.
     */
    private volatile boolean registering = false;

    void setRegistering(boolean registering) {
        this.registering = registering;
    }

    @Override
    public void init(@NonNull Application application, @NonNull HavokCallback callback) {
        // Both values must be present as string meta-data; a missing key, absent meta-data or an
        // unresolvable package all yield null and abort init with a RuntimeException before any
        // SDK call is made.
        String appId = readMetaData(application, APP_ID);
        if (appId == null) {
            throw new RuntimeException("Please define XIAOMI_APPID!");
        }
        String appKey = readMetaData(application, APP_KEY);
        if (appKey == null) {
            throw new RuntimeException("Please define XIAOMI_APPKEY!");
        }

        // Set before the SDK call so that a receiver clearing the flag during or right after that
        // call is not overwritten afterwards, which would leave requestToken silent for good.
        registering = true;
        MiPushClient.n(application, appId, appKey);

        // 打开Log
        LoggerInterface newLogger = new LoggerInterface() {

            private String tag = "MiPushLogger";

            @Override
            public void setTag(String tag) {
                this.tag = tag;
            }

            @Override
            public void f(String content, Throwable t) {
                // String concatenation prints a null throwable as "null", so content "x" with no
                // throwable logs "x null".
                HavokLog.d(tag, content + " " + t);
            }

            @Override
            public void log(String content) {
                HavokLog.d(tag, content);
            }
        };
        Logger.a(application, newLogger);
    }

    @Override
    public void destroyToken(@NonNull String token) {

    }

    @Override
    public void unregister(@NonNull Context context) {
        MiPushClient.fe(context);
    }

    /**
     * Delivers the current register id as token, unless registration is still pending.
     *
     * @param context context
     */
    @Override
    public void requestToken(@NonNull Context context) {
        if (registering) {
            HavokLog.d("MiHavokBridge", "require token, but current is registering, it will callback after registering finished");
        } else {
            String registerId = MiPushClient.fl(context);
            if (registerId == null) {
                // A null register id after registration has finished means no token is available;
                // it is logged and never passed on to the callback.
                HavokLog.d("MiHavokBridge", "get Register Id failed!");
                return;
            }
            HavokCallback havokCallback = Havok.getInstance().getCallback();
            if (havokCallback != null) {
                havokCallback.onTokenReceived(registerId);
            }
        }
    }

    @Override
    public boolean setAlias(@NonNull Context context, String alias) {
        // The return value reflects only that the call was made, not its outcome, since nothing
        // here checks a result.
        MiPushClient.o(context, alias, null);
        return true;
    }

    @Override
    public boolean removeAlias(@NonNull Context context, String alias) {
        MiPushClient.q(context, alias, null);
        return true;
    }

    @Override
    public void connect(@NonNull Activity activity) {

    }

    @Override
    public void setReceiveNotifyMsg(boolean receive) {

    }

    @Override
    public void setReceiveNormalMsg(boolean receive) {

    }

    @Override
    @NonNull
    public String getName() {
        return "xiaomi";
    }

    @Nullable
    private static String readMetaData(Context context, String key) {
        // Load Meta from AndroidManifest.xml
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                                                   .getApplicationInfo(context.getPackageName(),
                                                       PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                String value = applicationInfo.metaData.getString(key);
                if (value != null) {
                    // Surrounding whitespace is stripped, so a value "  abc " is returned as
                    // "abc"; Bundle.getString yields null when the stored value is not a String,
                    // which init then treats as undefined.
                    return value.trim();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return null;
    }
}
