/*
 * Connects Havok to the Oppo push SDK. init reads the app key and secret from the manifest
 * meta-data and starts registration. When the SDK reports code 0, the volatile registered flag is
 * set. requestToken, setAlias, removeAlias and unregister each check that flag first and do
 * nothing, or return false, until that asynchronous success has arrived. Tokens reach the app
 * through Havok's global callback looked up at call time. destroyToken, connect and both
 * setReceive methods are empty.
 */
package com.liulishuo.havok.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.mcssdk.PushManager;
import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;

import java.util.Collections;

/**
 * HavokBridge implementation for Oppo
 */

public class OppoHavokBridge implements HavokBridge {
    private static final String TAG = "OppoHavokBridge";
    /**
     * Written from the SDK's registration callback and read by the caller's threads, so it is
     * volatile to make the write visible across threads.
     */
    private volatile boolean registered = false;

    private static final String appKeyMetaName = "OPPO_APP_KEY";
    private static final String appSecretMetaName = "OPPO_APP_SECRET";


    @Override
    public void init(@NonNull Application application, @NonNull HavokCallback callback) {
        // A missing value stops init with a RuntimeException before any SDK call is made.
        // readMetaData trims, so a value padded with spaces still passes.
        String appKey = readMetaData(application, appKeyMetaName);
        if (appKey == null) {
            throw new RuntimeException("Please define Oppo APPID");
        }
        String appSecret = readMetaData(application, appSecretMetaName);
        if (appSecret == null) {
            throw new RuntimeException("Please define Oppo APPKEY");
        }
        // The anonymous subclass overrides only e(int, String), the registration result. Every
        // other callback keeps OppoPushCallback's logging. Any nonzero code leaves registered
        // false.
        PushManager.lx().a(application, appKey, appSecret, new OppoPushCallback() {
            @Override
            public void e(int code, String registerId) {
                if (code == 0) {
                    HavokLog.d(TAG, "Oppo Push register success");
                    registered = true;
                } else {
                    HavokLog.d(TAG, "Oppo push register error : " + registerId);
                }
            }
        });
    }

    @Override
    public void unregister(@NonNull Context applicationContext) {
        // The flag is not cleared here, so after unregister the other methods still pass their
        // registered check.
        if (registered) {
            PushManager.lx().lD();
        }
    }

    @Override
    public void destroyToken(@NonNull String token) {
    }

    @Override
    public void setReceiveNotifyMsg(boolean isReceiveNotifyMsg) {
    }

    @Override
    public void setReceiveNormalMsg(boolean isReceiveNormalMsg) {
    }

    @Override
    public void connect(@NonNull Activity activity) {
    }

    @Override
    public void requestToken(@NonNull Context applicationContext) {
        if (!registered) {
            return;
        }
        // The register id from the SDK serves as the push token.
        String token = PushManager.lx().lB();
        if (token == null) {
            // A null id after successful registration means no token is available; it is logged
            // and never passed on to the callback.
            HavokLog.d(TAG, "Oppo get Register Id failed!");
            return;
        }
        // If no callback is set on the Havok singleton, the token is dropped silently.
        HavokCallback callback = Havok.getInstance().getCallback();
        if (callback != null) {
            callback.onTokenReceived(token);
        }
    }

    @Override
    public boolean setAlias(@NonNull Context applicationContext, String alias) {
        if (!registered) {
            return false;
        }
        // The alias goes to the SDK as a one-element list. Returning true only means the request
        // was sent; the outcome is logged later by the callback.
        PushManager.lx().x(Collections.singletonList(alias));
        return true;

    }

    @Override
    public boolean removeAlias(@NonNull Context applicationContext, String alias) {
        if (!registered) {
            return false;
        }
        PushManager.lx().unsetAlias(alias);
        return true;

    }

    @NonNull
    @Override
    public String getName() {
        return "oppo";
    }

    @Nullable
    private static String readMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (applicationInfo.metaData == null) {
            return null;
        }

        String value = applicationInfo.metaData.getString(key);
        return value == null ? null : value.trim();
    }
}
