// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: only the members the project calls.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Starts the QQ client's login for a result and keeps the listener until it is released. With no
 * QQ client on the device the listener gets an error at once.
 */
public class AuthAgent {
    public static final int REQUEST_LOGIN = 11101;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken token;
    private IUiListener listener;

    AuthAgent(QQToken token) {
        this.token = token;
    }

    void login(Activity activity, String scope, IUiListener listener) {
        this.listener = listener;
        Intent intent = new Intent("com.tencent.tauth.LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("client_id", token.getAppId()).putExtra("scope", scope);
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    /** Releases the login listener. */
    public void aCz() {
        listener = null;
    }
}
