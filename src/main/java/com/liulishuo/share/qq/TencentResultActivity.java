/*
 * Transparent activity that hosts one QQ share or login round trip. onCreate reads a share id or
 * login id from its intent, looks the id up in the static manager maps, and asks that manager to
 * start with this activity as host. onActivityResult passes the returned data to the same
 * manager's UI listener through Tencent.onActivityResultData, removes the map entry and finishes.
 * The share id is checked first, so the login path runs only when no share manager is found. Every
 * lifecycle callback also reports to a lifecycle tracker under one page id per instance.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.thanossdk.ThanosActivityLifeCycle;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.UUID;

/**
 * 处理qq登陆和qq分享回调的透明Activity
 */
public class TencentResultActivity extends Activity {
  /**
   * Extra keys whose string values are used as keys into QQShareManager.getInstances() and
   * QQLoginManager.getInstances().
   */
  public static final String SHARE_ID_KEY = "key_share_id";
  public static final String LOGIN_ID_KEY = "key_login_id";

  private String shareId;
  private String mLoginId;

    @Override public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams par = window.getAttributes();
        // Alpha 0 makes the window fully transparent, so this activity draws nothing visible while
        // it waits for the result.
        par.alpha = 0f;
        window.setAttributes(par);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Class name, hash code and a random UUID give each instance its own page id; it is built
        // before the created report because every later report reuses it.
        thanos_random_page_id_activity_sakurajiang =
                getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();

        ThanosActivityLifeCycle.INSTANCE.onActivityCreated(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
        super.onCreate(savedInstanceState);

        // Both ids are kept in fields because onActivityResult needs them again to find the same
        // manager.
        shareId = getIntent().getStringExtra(SHARE_ID_KEY);
    mLoginId = getIntent().getStringExtra(LOGIN_ID_KEY);

        final HashMap<String, QQShareManager> mShareManagerMap = QQShareManager.getInstances();
    final HashMap<String, QQLoginManager> mLoginManagerMap = QQLoginManager.getInstances();
        // If neither id maps to a manager, nothing is started and finish is not called here.
        if (!TextUtils.isEmpty(shareId) && mShareManagerMap.get(shareId) != null){
            mShareManagerMap.get(shareId).sendToQQ(TencentResultActivity.this);
    } else if (!TextUtils.isEmpty(mLoginId) && mLoginManagerMap.get(mLoginId) != null) {
      mLoginManagerMap.get(mLoginId).startLogin(this);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final HashMap<String, QQShareManager> mShareManagerMap = QQShareManager.getInstances();
        // The early return after finish keeps the login branch from also handling a result that
        // was already dispatched as a share.
        if (!TextUtils.isEmpty(shareId) && mShareManagerMap.get(shareId) != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mShareManagerMap.get(shareId).getUiListener());

            // Removing the entry drops the map's reference to the manager, so a later result under
            // the same id finds nothing and is ignored.
            mShareManagerMap.remove(shareId);
            finish();
            return;
        }

    HashMap<String, QQLoginManager> mLoginManagerMap = QQLoginManager.getInstances();
    if (!TextUtils.isEmpty(mLoginId) && mLoginManagerMap.get(mLoginId) != null) {
      Tencent.onActivityResultData(requestCode, resultCode, data, mLoginManagerMap.get(mLoginId).getUiListener());
      mLoginManagerMap.remove(mLoginId);
            finish();
        }
  }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThanosActivityLifeCycle.INSTANCE.onActivityDestroyed(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThanosActivityLifeCycle.INSTANCE.onActivityPaused(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {
        // Unlike the other lifecycle callbacks, the restart report is sent before the super call.
        ThanosActivityLifeCycle.INSTANCE.onActivityRestarted(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThanosActivityLifeCycle.INSTANCE.onActivityResumed(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThanosActivityLifeCycle.INSTANCE.onActivityStopped(this, TimeUtils.INSTANCE.now(),
                thanos_random_page_id_activity_sakurajiang);
    }

    /**
     * Page id set once in onCreate and passed with every lifecycle report of this instance.
     */
    public String thanos_random_page_id_activity_sakurajiang;

}
