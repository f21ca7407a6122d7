/*
 * Headless fragment that ties a WechatShareManager or WeiboShareManager to an activity's life. The
 * attach methods walk the context's wrapper chain to a FragmentActivity, add a new instance of
 * this fragment synchronously, and give it the manager, held only by a weak reference. When the
 * fragment is destroyed, it calls release() on whichever manager is still reachable. attachWechat
 * posts this work to the main thread, while attachWeibo runs it on the calling thread. The
 * remaining overrides only forward fragment events to an analytics tracking helper.
 */
package com.liulishuo.share.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.share.wechat.WechatShareManager;
import com.liulishuo.share.weibo.WeiboShareManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LifeCycleToRelease extends Fragment {

  /**
   * Weak references keep this fragment from holding a manager in memory; each instance is given
   * one manager, so the other reference stays null.
   */
  private WeakReference<WechatShareManager> wechatManagerRef;
  private WeakReference<WeiboShareManager> weiboManagerRef;

  private void setWechatManager(WechatShareManager wechatManager) {
    this.wechatManagerRef = new WeakReference<>(wechatManager);
  }

  private void setWeiboManager(WeiboShareManager weiboManager) {
    this.weiboManagerRef = new WeakReference<>(weiboManager);
  }

  /**
   * Managers are released before super.onDestroy; a manager that has already been collected, or
   * was never set, is skipped.
   */
  @Override public void onDestroy() {
    if (wechatManagerRef != null) {
    WechatShareManager wechatShareManager = wechatManagerRef.get();
    if (wechatShareManager != null) {
      wechatShareManager.release();
    }
    }
    if (weiboManagerRef != null) {
      WeiboShareManager weiboShareManager = weiboManagerRef.get();
      if (weiboShareManager != null) {
        weiboShareManager.release();
      }
    }
    super.onDestroy();
  }

  /**
   * Unwraps ContextWrapper base contexts until a FragmentActivity turns up, and returns null once
   * the chain reaches a context that is neither.
   */
  @Nullable public static FragmentActivity getFragmentActivity(@NonNull Context context) {
    while (!(context instanceof FragmentActivity)) {
      if (context instanceof ContextWrapper) {
        context = ((ContextWrapper) context).getBaseContext();
      } else {
        return null;
      }
    }
    return (FragmentActivity) context;
  }

  public static void attachWechat(@NonNull final Context context,
      @NonNull final WechatShareManager wechatManager) {
    // The whole lookup and transaction run as a task on the main thread, so attachWechat can be
    // called from any thread and returns before the fragment is added.
    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
      @Override public void call() {
        FragmentActivity activity = getFragmentActivity(context);
        if (activity == null) {
          return;
        }
        LifeCycleToRelease lifeCycleToRelease = new LifeCycleToRelease();
    /*
     * Fragment 的 onDestroy 可以确保在 Activity 的 onDestroy 之前调用，
     * 这样就容许 Fragment 有时间在 Activity 销毁之前做一些 clean up
     */
        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(lifeCycleToRelease, "WechatShare")
            .commitNowAllowingStateLoss();
        // The manager is set right after the synchronous commit; each call adds another fragment
        // even if one with the same tag already exists.
        lifeCycleToRelease.setWechatManager(wechatManager);
      }
    });
  }

  /**
   * This version runs the fragment transaction directly, so it must be called on the main thread.
   */
  public static void attachWeibo(@NonNull Context context, @NonNull WeiboShareManager weiboManager) {
    FragmentActivity activity = getFragmentActivity(context);
    if (activity == null) {
      return;
    }
    LifeCycleToRelease lifeCycleToRelease = new LifeCycleToRelease();
    /*
     * Fragment 的 onDestroy 可以确保在 Activity 的 onDestroy 之前调用，
     * 这样就容许 Fragment 有时间在 Activity 销毁之前做一些 clean up
     */
    activity.getSupportFragmentManager()
        .beginTransaction()
        .add(lifeCycleToRelease, "WeiboShare")
        .commitNowAllowingStateLoss();
    lifeCycleToRelease.setWeiboManager(weiboManager);
  }

  /**
   * This override and the three below only forward events to the analytics helper after calling
   * super.
   */
  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

}
