/*
 * Forwards Weibo authorization callbacks to a listener that can be swapped or cleared, and drops
 * each callback while none is set.
 */
package com.liulishuo.share.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class WbAuthListenerHolder implements WbAuthListener {
  private WbAuthListener listener;

  /**
   * Passing null detaches the current target, so later SDK callbacks are ignored.
   */
  public void setListener(WbAuthListener listener) {
    this.listener = listener;
  }

  @Override public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
    if (listener != null) {
      listener.onSuccess(oauth2AccessToken);
    }
  }

  @Override public void cancel() {
    if (listener != null) {
      listener.cancel();
    }
  }

  @Override public void onFailure(WbConnectErrorMessage errorMessage) {
    if (listener != null) {
      listener.onFailure(errorMessage);
    }
  }
}
