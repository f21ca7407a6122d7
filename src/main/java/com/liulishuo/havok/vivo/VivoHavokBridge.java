/*
 * Connects Havok to the Vivo PushClient. init initializes the client and turns push on, and the
 * listener sets the volatile registered flag when the state is 0. requestToken, setAlias,
 * removeAlias and unregister each return early, or return false, until that flag is set. The token
 * is read from the client on demand and handed to Havok's global callback. Alias changes return
 * true as soon as the request is sent, and their listeners only log the outcome.
 */
package com.liulishuo.havok.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * HavokBridge implementation for Vivo
 */

public class VivoHavokBridge implements HavokBridge {
    private static final String TAG = "VivoHavokBridge";
    /**
     * Set from the turnOnPush listener's thread and read by callers, so it is volatile to make the
     * write visible across threads.
     */
    private volatile boolean registered = false;

    @Override
    public void init(@NonNull Application application, @NonNull HavokCallback callback) {
        PushClient.getInstance(application).initialize();
        // State 0 is success. Any other state is logged as an error code and leaves registered
        // false, so every later operation stays a no-op until init runs again and succeeds.
        PushClient.getInstance(application).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (0 == state) {
                    HavokLog.d(TAG, "turnOnPush success");
                    registered = true;
                } else {
                    HavokLog.d(TAG, "turnOnPush error, erroCode : " + state);
                }
            }
        });
    }

    @Override
    public void unregister(@NonNull Context applicationContext) {
        if (registered) {
            // The result is only logged, and registered is left true whatever the outcome.
            PushClient.getInstance(applicationContext).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (0 == state) {
                        HavokLog.d(TAG, "turnOffPush success");
                    } else {
                        HavokLog.d(TAG, "turnOffPush error, erroCode : " + state);
                    }
                }
            });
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
        // The Vivo registration id serves as the push token.
        String token = PushClient.getInstance(applicationContext).getRegId();
        if (token == null) {
            // A null regId after successful registration means no token is available; it is
            // logged and never passed on to the callback.
            HavokLog.d(TAG, "Vivo get Register Id failed!");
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
        // Returning true only means the bind request was sent. A failure shows up only in the
        // listener's log, never to the caller.
        PushClient.getInstance(applicationContext).bindAlias(alias,new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (0 == state) {
                    HavokLog.d(TAG, "setAlias success");
                } else {
                    HavokLog.d(TAG, "setAlias error, erroCode : " + state);
                }
            }
        });
        return true;
    }

    @Override
    public boolean removeAlias(@NonNull Context applicationContext, String alias) {
        if (!registered) {
            return false;
        }
        // Unbinds the alias; the listener logs the result.
        PushClient.getInstance(applicationContext).unBindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (0 == state) {
                    HavokLog.d(TAG, "removeAlias success");
                } else {
                    HavokLog.d(TAG, "removeAlias error, erroCode : " + state);
                }

            }
        });
        // As with setAlias, true only means the request was sent, not that the alias was removed.
        return true;

    }


    @NonNull
    @Override
    public String getName() {
        return "vivo";
    }
}
