/*
 * HavokBridge backed by the Huawei HMS agent. Each push operation calls the matching HMSAgent
 * method with a handler that logs the integer result code. Only destroyToken reports onward,
 * telling the shared Havok callback that the token was deleted. Tokens and messages are forwarded
 * separately by HWPushReceiver. Alias operations make no HMS call and return false.
 */
package com.liulishuo.havok.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;

public class HWHavokBridge implements HavokBridge {
  private static final String TAG = "HWHavokBridge";

  @Override
  public void init(@NonNull Application app, @NonNull HavokCallback callback) {
    // The callback is not kept here; events reach the app through
    // Havok.getInstance().getCallback() instead.
    HMSAgent.init(app);
  }

  @Override
  public void unregister(@NonNull Context context) {
    // Unregistering only turns off notification messages through HMS; the token is not deleted.
    setReceiveNotifyMsg(false);
  }

  @Override
  public void connect(@NonNull Activity activity) {
    // The result code is only logged, so a failed connect reaches neither the callback nor Havok's
    // initialized flag.
    HMSAgent.connect(
        activity,
        new ConnectHandler() {
            @Override
          public void onConnect(int rst) {
              HavokLog.d(TAG, "connect result: " + rst);
          }
        });
  }

  @Override
  public void requestToken(@NonNull Context context) {
    // This handler receives only a result code; HWPushReceiver.onToken is where a token is
    // forwarded to the callback.
    HMSAgent.Push.getToken(
        new GetTokenHandler() {
            @Override
          public void onResult(int rst) {
              HavokLog.d(TAG, "requireToken result: " + rst);
          }
        });
  }

  @Override
  public void destroyToken(@NonNull final String token) {
    // token is final so the anonymous handler can pass it to onTokenDeleted.
    HMSAgent.Push.deleteToken(
        token,
        new DeleteTokenHandler() {
            @Override
          public void onResult(int rst) {
              // onTokenDeleted fires for every result code, whether the deletion succeeded or
              // failed.
              HavokLog.d(TAG, "destroyToken result: " + rst);
              HavokCallback callback = Havok.getInstance().getCallback();
              if (callback != null) {
                  callback.onTokenDeleted(token);
              }
          }
        });
  }

  @Override
  public void setReceiveNotifyMsg(boolean receive) {
    HMSAgent.Push.enableReceiveNotifyMsg(
        receive,
        new EnableReceiveNotifyMsgHandler() {
            @Override
          public void onResult(int i) {
              HavokLog.d(TAG, "setReceiveNotifyMsg result: " + i);
          }
        });
  }

  @Override
  public void setReceiveNormalMsg(boolean receive) {
    HMSAgent.Push.enableReceiveNormalMsg(
        receive,
        new EnableReceiveNormalMsgHandler() {
            @Override
          public void onResult(int i) {
              HavokLog.d(TAG, "setReceiveNormalMsg result: " + i);
          }
        });
  }

  /**
   * Always reports failure, and no HMS call is made.
   */
  @Override
  public boolean setAlias(@NonNull Context context, String alias) {
    return false;
  }

  @Override
  public boolean removeAlias(@NonNull Context context, String alias) {
    return false;
  }

  @Override
  public @NonNull String getName() {
    return "huawei";
  }
}
