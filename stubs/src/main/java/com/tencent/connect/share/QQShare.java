// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: only the members the project calls.
// Sharing itself is the QQ client's: this starts it for a result; with no client the listener gets an error.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {
    public static final int REQUEST_SHARE = 10103;

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    /** Shares the params (title, targetUrl, summary, image, req_type, cflag ...) through the QQ client. */
    public void b(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent("com.tencent.connect.SHARE").setPackage("com.tencent.mobileqq")
                .putExtra("appid", token.getAppId()).putExtras(params);
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }
}
