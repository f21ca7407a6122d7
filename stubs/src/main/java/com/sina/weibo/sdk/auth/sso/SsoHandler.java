// Stand-in for the Weibo 4.x Android SDK (com.sina.weibo.sdk), which no registry serves at that API: only the members
// the project calls.
// Sign-in itself is the Weibo client's: this starts it for a result and reads that result; with no client the
// listener gets a failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = new Intent("com.sina.weibo.sdk.AUTH").setPackage("com.sina.weibo");
        if (info != null) {
            intent.putExtra("appKey", info.getAppKey()).putExtra("redirectUri", info.getRedirectUrl())
                    .putExtra("scope", info.getScope());
        }
        try {
            activity.startActivityForResult(intent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            // With no Weibo client, this stub reports a failure. The Weibo SDK's authorize falls
            // back to signing in on a web page.
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }

    /** Hands the Weibo client's answer to the listener: a cancel, a token, or its error. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || listener == null) {
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_CANCELED || extras == null) {
            listener.cancel();
        } else if (extras.getString("access_token") != null) {
            listener.onSuccess(Oauth2AccessToken.parseAccessToken(extras));
        } else {
            listener.onFailure(new WbConnectErrorMessage(extras.getString("error_code"), extras.getString("error")));
        }
    }
}
