/*
 * Hosts a Weibo share. start passes a ShareContent in the intent, and onCreate restores it and
 * then either authorizes first or shares at once, depending on the stored access token.
 * Authorization goes through SsoHandler with a WbAuthListenerHolder pointing back at this
 * activity, and its success stores the token and starts the share. Sharing turns the content into
 * a WeiboMultiMessage, loading any image off the main thread. The result arriving in onNewIntent
 * becomes a toast, a ShareCallbackManager code and finish. Lifecycle steps are also reported to
 * ThanosActivityLifeCycle with a per-instance page id.
 */
package com.liulishuo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.liulishuo.share.R;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.util.BitmapUtil;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.thanossdk.ThanosActivityLifeCycle;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

public class WeiboActionActivity extends Activity implements WbAuthListener, WbShareCallback {
  public static final String TAG = "WeiboActionActivity";
  /**
   * This result code is set only when authorization fails; share outcomes use ShareCallbackManager
   * codes instead.
   */
  private static final int RESULT_WEIBO_FAILURE = 2;
  /**
   * The same key serves both the intent extra and the saved instance state.
   */
  private static final String KEY_SHARE_CONTENT = "param_share_content";

  private WbShareHandler shareHandler;
  private ShareContent shareContent;
  private SsoHandler ssoHandler;
  private WbAuthListenerHolder authListenerHolder;

  /**
   * The content is read back in onCreate with getSerializableExtra and cast to ShareContent.
   */
  public static void start(Context context, ShareContent shareContent) {
    Intent intent = new Intent(context, WeiboActionActivity.class);
    intent.putExtra(KEY_SHARE_CONTENT, shareContent);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The page id joins the local class name, the hash code and a random UUID, so each instance
    // gets its own id. It is set before any ThanosActivityLifeCycle call uses it.
    thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();
    ThanosActivityLifeCycle.INSTANCE.onActivityCreated(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
    super.onCreate(savedInstanceState);
    Log.i(TAG, "onCreate: ");
    shareHandler = new WbShareHandler(this);

    // A saved state overrides the intent extra only when the saved bundle holds content; otherwise
    // the intent extra is kept.
    shareContent = (ShareContent) getIntent().getSerializableExtra(KEY_SHARE_CONTENT);
    if(savedInstanceState != null && savedInstanceState.containsKey(KEY_SHARE_CONTENT)){
      shareContent = (ShareContent) savedInstanceState.getSerializable(KEY_SHARE_CONTENT);
    }

    // A missing or expired token sends the user through authorization first, and onSuccess then
    // calls startShare.
    Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(this);

    if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid()) {
      startAuthorize();
    } else {
      startShare();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Zero resources turn off the closing animation.
    overridePendingTransition(0, 0);
  }

  private void startAuthorize() {
    Log.i(TAG, "getWeiboAuth: ");

    // ssoHandler is set only here, so onActivityResult forwards results only once authorization
    // has started.
    ssoHandler = new SsoHandler(this);
    authListenerHolder = new WbAuthListenerHolder();
    authListenerHolder.setListener(this);
    ssoHandler.authorize(authListenerHolder);
  }

  /**
   * Content is saved only when present, which matches the containsKey check in onCreate.
   */
  @Override public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    if(shareContent != null){
      outState.putSerializable(KEY_SHARE_CONTENT, shareContent);
    }
    super.onSaveInstanceState(outState, outPersistentState);
  }

  /**
   * With no content the activity just closes. Way 1 shares text, ways 2 and 3 share text plus the
   * bitmap loaded from the image URL, way 4 throws from shareMusic, and any other way throws
   * IllegalArgumentException.
   */
  private void startShare() {
    Log.i(TAG, "startShareWeibo: ");
    if (shareContent == null) {
      finish();
      return;
    }

    shareHandler.registerApp();

    switch (shareContent.getShareWay()) {
      case 1:
        shareFromContent(shareContent);
        break;
      case 2:
        shareImage(shareContent);
        break;
      case 4:
        shareMusic(shareContent);
        break;
      case 3:
        shareWebpage(shareContent);
        break;
      default:
        throw new IllegalArgumentException("unknown share way: " + shareContent.getShareWay());
    }
  }

  private void shareFromContent(ShareContent content){
    shareMessage(content.getContent(), null);
  }

  /**
   * The bitmap is loaded on a new thread, and shareMessage is then posted back to the main looper;
   * shareWebpage works the same way.
   */
  private void shareImage(final ShareContent content) {
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override public void run() {
        final Bitmap bitmap = BitmapUtil.loadBitmap(content.getImageUrl());
        handler.post(new Runnable() {
          @Override public void run() {
            shareMessage(content.getContent(), bitmap);
          }
        });
      }
    }).start();
  }

  private void shareWebpage(final ShareContent content){
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override public void run() {
        final Bitmap bitmap = BitmapUtil.loadBitmap(content.getImageUrl());
        handler.post(new Runnable() {
          @Override public void run() {
            shareMessage(content.getContent(), bitmap);
          }
        });
      }
    }).start();
  }

  /**
   * Null or empty text adds no text object, and a null bitmap adds no image object, so text-only
   * sharing passes null for the bitmap.
   */
  private void shareMessage(String content, Bitmap bitmap) {
    Log.i(TAG, "allInOneShare: ");

    WeiboMultiMessage multiMessage = new WeiboMultiMessage();

    if (!TextUtils.isEmpty(content)) {
      TextObject textObject = new TextObject();
      textObject.text = content;
      multiMessage.textObject = textObject;
    }

    if (bitmap != null) {
      ImageObject imageObject = new ImageObject();
      imageObject.setImageObject(bitmap);
      multiMessage.imageObject = imageObject;
    }

    shareHandler.shareMessage(multiMessage, false);
  }

  /**
   * Share way 4 always ends here with an exception.
   */
  private void shareMusic(ShareContent content){
    throw new IllegalStateException("微博暂不支持分享音乐");
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    /**
     * 请确保在 {@link #onNewIntent(android.content.Intent)} 中接收到微博客户端分享回来的数据，并调用
     * {@link com.sina.weibo.sdk.share.WbShareHandler#doResultIntent(android.content.Intent,
     * com.sina.weibo.sdk.share.WbShareCallback)} 接收微博客户端的分享传递中的数据。
     */
    shareHandler.doResultIntent(intent, this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  /**
   * Sends -3 on every destroy, including after a share callback has already sent its own code and
   * finished. Clearing the holder's listener keeps a late authorization callback from reaching
   * this destroyed activity.
   */
  @Override protected void onDestroy() {
    ShareCallbackManager.sendCallback(WeiboActionActivity.this, -3);
    if (authListenerHolder != null) {
      authListenerHolder.setListener(null);
    }
    super.onDestroy();
    ThanosActivityLifeCycle.INSTANCE.onActivityDestroyed(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
  }

  /**
   * 微博分享的回调接口 ，该接口有三个方法，分别表示分享成功，取消 和失败
   */
  @Override public void onWbShareSuccess() {
    Log.i(TAG, "onWbShareSuccess: ");
    Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
    // Codes sent are 0 on success, -2 on cancel and -1 on failure, and each callback then closes
    // the activity.
    ShareCallbackManager.sendCallback(WeiboActionActivity.this, 0);
    finish();
  }

  @Override public void onWbShareCancel() {
    Log.i(TAG, "onWbShareCancel: ");
    Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
    ShareCallbackManager.sendCallback(WeiboActionActivity.this, -2);
    finish();
  }

  @Override public void onWbShareFail() {
    Log.i(TAG, "onWbShareFail: ");
    Toast.makeText(this, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
    ShareCallbackManager.sendCallback(WeiboActionActivity.this, -1);
    finish();
  }

  @Override public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
    Log.i(TAG, "onSuccess: ");
    // The token is stored before startShare, so a later launch reads a valid token in onCreate and
    // skips authorization.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        AccessTokenKeeper.writeAccessToken(WeiboActionActivity.this, oauth2AccessToken);
        startShare();
      }
    });
  }

  @Override public void cancel() {
    Log.i(TAG, "cancel: ");
    // Cancelled authorization just closes the activity, with no toast and no result code.
    finish();
  }

  @Override public void onFailure(WbConnectErrorMessage errorMessage) {
    Log.i(TAG, "onFailure: ");

    // Shows the SDK's message and sets RESULT_WEIBO_FAILURE before closing.
    Toast.makeText(this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();

    setResult(RESULT_WEIBO_FAILURE);
    finish();
  }

  /**
   * With back disabled, the activity leaves only through the finish calls in startShare and the
   * share and authorization callbacks.
   */
  @Override
  public void onBackPressed() {
    // back press is ignored
  }

  /**
   * Created in onCreate and passed to every ThanosActivityLifeCycle call.
   */
  public String thanos_random_page_id_activity_sakurajiang;

  @Override
  protected void onPause() {
    super.onPause();
    ThanosActivityLifeCycle.INSTANCE.onActivityPaused(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onRestart() {
    // Restart is reported before super.onRestart, whereas pause, resume and stop are reported
    // after their super calls.
    ThanosActivityLifeCycle.INSTANCE.onActivityRestarted(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ThanosActivityLifeCycle.INSTANCE.onActivityResumed(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ThanosActivityLifeCycle.INSTANCE.onActivityStopped(this, TimeUtils.INSTANCE.currentTime(), thanos_random_page_id_activity_sakurajiang);
  }
}
