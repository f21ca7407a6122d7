package com.liulishuo.share.weibo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.liulishuo.share.model.IShareManager;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.util.LifeCycleToRelease;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareListener;

/**
 * Shares to Weibo through WeiboActionActivity, which reads the way from the content, so share()
 * ignores its way argument. The result comes back through ShareCallbackManager and is forwarded to
 * the current listener with channel SHARE_CHANNEL_2. Must be created on the main thread, since it
 * attaches LifeCycleToRelease there.
 */
public class WeiboShareManager implements IShareManager, ShareListener {
  @Nullable
  private Context mContext;
  /**
   * Volatile, so a listener set or cleared on one thread is seen by callbacks running on another.
   */
  private volatile ShareListener mShareListener;

  public WeiboShareManager(@Nullable Context context) {
    mContext = context;
    if (context != null) {
      // Only a non-null context is attached for release.
      LifeCycleToRelease.attachWeibo(context, this);
    }
  }

  @Override
  public void share(ShareContent content, int shareWay) {
    // After release, or with a null context, share does nothing and no listener hears of it.
    if (mContext == null) {
      return;
    }
    // Registered before the activity starts, so a callback is waiting when the result comes back.
    ShareCallbackManager.registerCallback(mContext, this, SHARE_CHANNEL_2);
    // The listener hears onStart before the activity is started.
    onStart(SHARE_CHANNEL_2);
    // The content goes as it is; the activity reads the way from it.
    WeiboActionActivity.start(mContext, content);
  }

  @Override
  public void setShareListener(ShareListener listener) {
    mShareListener = listener;
  }

  /**
   * Drops the context and listener, so a result that arrives later reaches nobody.
   */
  public void release() {
    mContext = null;
    mShareListener = null;
  }

  /**
   * Every callback checks for a listener, so results after release are dropped.
   */
  @Override public void onStart(int shareChannel) {
    if (mShareListener != null) {
      mShareListener.onStart(shareChannel);
    }
  }

  @Override public void onSuccess(int shareChannel) {
    if (mShareListener != null) {
      mShareListener.onSuccess(shareChannel);
    }
  }

  @Override public void onFailure(int shareChannel, Exception ex) {
    if (mShareListener != null) {
      mShareListener.onFailure(shareChannel, ex);
    }
  }

  @Override public void onCancel(int shareChannel) {
    if (mShareListener != null) {
      mShareListener.onCancel(shareChannel);
    }
  }
}
