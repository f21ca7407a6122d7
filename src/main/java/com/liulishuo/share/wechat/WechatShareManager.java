/*
 * Builds WeChat share requests from a ShareContent and sends them through the IWXAPI it is given.
 * share picks a builder by the share way, and each builder fills a WXMediaMessage and a
 * SendMessageToWX.Req whose transaction starts with a type tag before handing it to sendRequest.
 * sendRequest runs on a new thread, adds thumbnail bytes chosen by that tag and sends. It then
 * either signals start and registers this object with ShareCallbackManager, or reports failure on
 * the main thread. The manager is itself a ShareListener that forwards to the listener set by
 * setShareListener, and release clears the context and listener that the worker thread reads.
 */
package com.liulishuo.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.liulishuo.share.exception.WakeupWeChatException;
import com.liulishuo.share.model.IShareManager;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.util.BitmapUtil;
import com.liulishuo.share.util.LifeCycleToRelease;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.util.ShareLog;
import com.liulishuo.share.util.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.Locale;

public class WechatShareManager implements IShareManager, ShareListener {
  private static final String TAG = "WechatShareManager";

  /**
   * These scene values are passed to share; the mini-program builder ignores them and always uses
   * the session scene.
   */
  public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession; // 消息发送到微信的会话列表界面
  public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline; // 消息发送到微信的朋友圈
  /**
   * Edge length of the square thumbnail built for every share way except the mini program.
   */
  private static final int THUMB_SIZE = 90;
  /**
   * Width and height in dp, converted with ShareUtil.dpToPxInt against mContext, so the
   * mini-program thumbnail needs a non-null context.
   */
  private static final int MINI_PROGRAM_THUMB_WIDTH = 300;
  private static final int MINI_PROGRAM_THUMB_HEIGHT = 240;
  /**
   * Tag used for every message the WeChat SDK logs through the ILog set in the constructor; the
   * SDK's own tag argument is dropped.
   */
  private static final String LOG_TAG_WX = "WechatShareManager_WX";

  private IWXAPI mWxApi;
  @Nullable
  private Context mContext;
  /**
   * Volatile because the worker thread in sendRequest reads it while setShareListener and release
   * write it from the caller's thread.
   */
  private volatile ShareListener mShareListener;

  /**
   * Calls setLogImpl on iwxapi at once, so it must be non-null. Then passes the context and this
   * manager to LifeCycleToRelease.attachWechat.
   */
  public WechatShareManager(@Nullable Context context, IWXAPI iwxapi) {
    mContext = context;
    mWxApi = iwxapi;
    mWxApi.setLogImpl(new ILog() {
      @Override public void v(final String tag, final String msg) {
        ShareLog.v(LOG_TAG_WX, msg);
      }

      @Override public void d(final String tag, final String msg) {
        ShareLog.d(LOG_TAG_WX, msg);
      }

      @Override public void i(final String tag, final String msg) {
        ShareLog.i(LOG_TAG_WX, msg);
      }

      @Override public void w(final String tag, final String msg) {
        ShareLog.w(LOG_TAG_WX, msg);
      }

      @Override public void e(final String tag, final String msg) {
        // A fresh IllegalStateException is passed as the throwable, capturing the stack at the
        // point where the SDK logged the error.
        ShareLog.e(LOG_TAG_WX, msg, new IllegalStateException());
      }
    });
    LifeCycleToRelease.attachWechat(mContext, this);
  }

  /**
   * Uses the same text as both the object body and the message description. It passes null as the
   * image path to sendRequest, which therefore takes its generic thumbnail branch.
   */
  private void shareText(int scene, ShareContent shareContent){
    String text = shareContent.getContent();
    WXTextObject textObject = new WXTextObject();
    textObject.text = text;

    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObject;
    msg.description = text;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("textshare");
    req.message = msg;
    req.scene = scene;
    sendRequest(null, req);
  }

  private void shareImage(int scene, ShareContent shareContent) {

    ShareLog.i(TAG, "start handle share");
    WXImageObject imgObj = new WXImageObject();

    // The image URL is both the image object's path and the source of the 90 by 90 thumbnail made
    // in sendRequest.
    imgObj.imagePath = shareContent.getImageUrl();
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imgObj;

    final SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The imgshareappdata tag makes sendRequest build the thumbnail with genThumbBytes instead of
    // decoding and cropping a bitmap.
    req.transaction = buildTransaction("imgshareappdata");
    req.message = msg;
    req.scene = scene;
    ShareLog.i(TAG, "share  params  " + req.toString());
    sendRequest(shareContent.getImageUrl(), req);
  }

  /**
   * Webpage, music and video follow one pattern: the media object carries the URL, the title and
   * content become the message title and description, and the image URL goes to sendRequest for
   * the thumbnail.
   */
  private void shareWebpage(int scene, ShareContent shareContent){
    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = shareContent.getURL();

    WXMediaMessage msg = new WXMediaMessage(webpageObject);
    msg.title = shareContent.getTitle();
    msg.description = shareContent.getContent();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("webpage");
    req.message = msg;
    req.scene = scene;
    sendRequest(shareContent.getImageUrl(), req);
  }

  private void shareMusic(int scene, ShareContent shareContent){
    WXMusicObject musicObject = new WXMusicObject();

    musicObject.musicUrl = shareContent.getURL();
    // musicUrl takes the content URL, while musicDataUrl takes the separate music URL.
    musicObject.musicDataUrl = shareContent.getMusicUrl();

    WXMediaMessage msg = new WXMediaMessage(musicObject);
    msg.title = shareContent.getTitle();
    msg.description = shareContent.getContent();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("music");
    req.message = msg;
    req.scene = scene;
    sendRequest(shareContent.getImageUrl(), req);
  }

  private void shareVideo(int scene, ShareContent shareContent){
    WXVideoObject videoObject = new WXVideoObject();
    videoObject.videoUrl = shareContent.getURL();

    WXMediaMessage msg = new WXMediaMessage(videoObject);
    msg.title = shareContent.getTitle();
    msg.description = shareContent.getContent();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("video");
    req.message = msg;
    req.scene = scene;
    sendRequest(shareContent.getImageUrl(), req);
  }

  /**
   * Takes no scene, because the request always goes to the session scene. Its thumbnail uses the
   * larger dp-based size.
   */
  private void shareMiniProgram(ShareContent shareContent){
    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
    miniProgramObject.webpageUrl = shareContent.getURL();
    miniProgramObject.miniprogramType = shareContent.getMiniProgramType();
    miniProgramObject.userName = shareContent.getMiniProgramId();
    miniProgramObject.path = shareContent.getMiniProgramPath();

    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
    msg.title = shareContent.getTitle();
    msg.description = shareContent.getContent();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("miniprogram");
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneSession;
    sendRequest(shareContent.getImageUrl(), req);
  }

  /**
   * Dispatches on the share way: 1 text, 2 image, 3 webpage, 4 music, 5 video, 6 mini program. Any
   * other value sends nothing and gives no callback.
   */
  @Override
  public void share(ShareContent shareContent, int scene) {
    switch (shareContent.getShareWay()) {
      case 1:
        shareText(scene,shareContent);
        break;

      case 2:
        shareImage(scene,shareContent);
        break;
      case 3:
        shareWebpage(scene,shareContent);
        break;
      case 4:
        shareMusic(scene,shareContent);
        break;
      case 5:
        shareVideo(scene,shareContent);
        break;
      case 6:
        shareMiniProgram(shareContent);
        break;
      default:
        break;
    }
  }

  @Override
  public void setShareListener(ShareListener shareListener) {
    mShareListener = shareListener;
  }

  /**
   * Thumbnail work and sendReq run on a new thread, and this method returns as soon as that thread
   * starts. The transaction prefix picks the thumbnail. For example, a request tagged
   * "miniprogram" skips the first branch, loads the bitmap, then sets thumbData from genThumbBytes
   * at the dp-scaled 300 by 240 size. A "webpage" request instead gets the 90 by 90 center crop
   * encoded as PNG.
   */
  private void sendRequest(final String imagePath, final SendMessageToWX.Req req) {
    new Thread(new Runnable() {
      public void run() {
        ShareLog.i(TAG, "on Thread start");
        try {
          if (req.transaction.startsWith("imgshareappdata")) {
            ShareLog.i(TAG, "transaction is imgshareappdata");
            req.message.thumbData = BitmapUtil.genThumbBytes(imagePath, 32 * 1024, THUMB_SIZE, THUMB_SIZE);
            ShareLog.i(TAG, "create thumbData succeed");
          } else {
            ShareLog.i(TAG, "transaction is other");
            Bitmap bmp = BitmapUtil.loadBitmap(imagePath);
            if (req.transaction.startsWith("miniprogram")) {
              // A released manager has no context for the dp conversion, so the thread returns
              // here without sending or reporting anything.
              if (mContext == null) {
                return;
              }
              req.message.thumbData = BitmapUtil
                  .genThumbBytes(imagePath, 128 * 1024, ShareUtil.dpToPxInt(mContext, MINI_PROGRAM_THUMB_WIDTH),
                      ShareUtil.dpToPxInt(mContext, MINI_PROGRAM_THUMB_HEIGHT));
            } else {
              req.message.thumbData = ShareUtil.bitmapToPngBytes(BitmapUtil.scaleCenterCrop(bmp, THUMB_SIZE, THUMB_SIZE));
            }
          }

          // A missing API counts as a refused send rather than throwing.
          boolean result = mWxApi != null && mWxApi.sendReq(req);
          ShareLog.i(TAG, "share sync result is " + result);

          if (result) {
            // After release the request has already been sent, but no start callback or
            // registration follows.
            if (mContext == null) {
              return;
            }
            mShareListener.onStart(1);
            ShareLog.i(TAG, "[shareReqSuccess]mShareListener is null:" + (mShareListener == null));
            // Passes this manager rather than mShareListener, so anything delivered to it goes
            // through the null-checked forwarding methods below.
            ShareCallbackManager.registerCallback(mContext, WechatShareManager.this, 1);
          } else if(mShareListener != null){
            // The message gathers install state, the argument check, title, description, thumbnail
            // length (0 when thumbData is null) and the describeMediaObject text.
            String failureMessage = "arouse wechat failed with isWXAppInstalled: " + (mWxApi != null && mWxApi.isWXAppInstalled())
                + ", transaction: " + req.transaction + ", mediaObject.checkArgs: " + req.message.mediaObject.checkArgs()
                + ", title: " + req.message.title + ", description: " + req.message.description
                + ", thumbDataLength: " + (req.message.thumbData != null? req.message.thumbData.length : 0)
                + ",  " + describeMediaObject(req.message.mediaObject);
            Exception ex = new WakeupWeChatException(failureMessage);
            reportError(ex, mShareListener);
          }
        } catch (Throwable e) {
          ShareLog.e(TAG, "create small pic error", e);
          if(mShareListener != null){
            reportError(new WakeupWeChatException(e), mShareListener);
          } else {
            ShareLog.i(TAG, "[shareErrorCatch]mShareListener is null");
          }
        }

      }
    }).start();
    ShareLog.i("start","start thread handle share");
  }

  /**
   * The type stays the prefix of the transaction, which sendRequest matches on.
   */
  private static String buildTransaction(String type) {
    return ShareUtil.appendTimestamp(type);
  }

  /**
   * Logs on the calling thread but posts onFailure with platform type 1 to the main looper, so the
   * listener runs on the UI thread even when called from the worker. The listener is captured as a
   * parameter, so a later release does not stop this delivery.
   */
  private void reportError(final Exception e, final ShareListener listener) {
    ShareLog.e(TAG, "reportErrorDuringShare", e);

    Handler mHandler = new Handler(Looper.getMainLooper());
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if(listener != null){
          listener.onFailure(1, e);
        } else {
          ShareLog.i(TAG, "[shareError]mShareListener is null");
        }

      }
    });
  }

  /**
   * Each step passes the previous description along unless the object matches its type. For a
   * WXWebpageObject, the image step leaves "", the webpage step sets "url: <webpageUrl>", and the
   * later steps keep it. A type that matches none of the five checks yields an empty string.
   */
  private String describeMediaObject(WXMediaMessage.IMediaObject mediaObject) {
    String imageDescription = "";
    if (mediaObject instanceof WXImageObject) {
      WXImageObject wxImageObject = (WXImageObject) mediaObject;
      int imageDataLength = wxImageObject.imageData != null ? wxImageObject.imageData.length : 0;
      imageDescription = String
          .format(Locale.ENGLISH, "imageDataLength: %d, imagePath: %s", imageDataLength, wxImageObject.imagePath);
    }

    String webpageDescription = imageDescription;
    if (mediaObject instanceof WXWebpageObject) {
      WXWebpageObject wxWebpageObject = (WXWebpageObject) mediaObject;
      webpageDescription = String.format(Locale.ENGLISH, "url: %s", wxWebpageObject.webpageUrl);
    }

    String musicDescription = webpageDescription;
    if (mediaObject instanceof WXMusicObject) {
      WXMusicObject wxMusicObject = (WXMusicObject) mediaObject;
      musicDescription = String.format(Locale.ENGLISH, "url: %s", wxMusicObject.musicUrl);
    }

    String videoDescription = musicDescription;
    if (mediaObject instanceof WXVideoObject) {
      WXVideoObject wxVideoObject = (WXVideoObject) mediaObject;
      videoDescription = String.format(Locale.ENGLISH, "url: %s", wxVideoObject.videoUrl);
    }

    String textDescription = videoDescription;
    if (mediaObject instanceof WXTextObject) {
      WXTextObject wxTextObject = (WXTextObject) mediaObject;
      textDescription = String.format(Locale.ENGLISH, "text: %s", wxTextObject.text);
    }

    return textDescription;
  }

  /**
   * After release, a running worker thread skips the dp conversion and the start callback, and the
   * forwarding methods below do nothing.
   */
  public void release() {
    mContext = null;
    mShareListener = null;
  }

  /**
   * These forwarding methods let this manager act as a listener; each one does nothing while
   * mShareListener is null.
   */
  @Override public void onSuccess(int platformType) {
    if(mShareListener != null){
      mShareListener.onSuccess(platformType);
    }
  }

  @Override public void onCancel(int platformType) {
    if(mShareListener != null){
      mShareListener.onCancel(platformType);
    }
  }

  @Override public void onFailure(int platformType, Exception exception) {
    if(mShareListener != null){
      mShareListener.onFailure(platformType, exception);
    }
  }

  @Override public void onStart(int platformType) {
    if(mShareListener != null){
      mShareListener.onStart(platformType);
    }
  }
}
