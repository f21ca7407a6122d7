/*
 * Wraps WeChat sharing behind static calls. initShareManager picks a scene and builds one shared
 * WechatShareManager. Each share method packs its arguments into a content object and hands it to
 * that manager with the stored scene. The manager and scene are static, so the last successful
 * init decides where every later share goes. An init must succeed before any share call, since the
 * share methods use shareManager directly.
 */
package com.liulishuo.sprout.wxapi;

import android.content.Context;

import com.liulishuo.share.LingoShare;
import com.liulishuo.share.model.IShareManager;
import com.liulishuo.share.model.ShareContentMiniProgram;
import com.liulishuo.share.model.ShareContentMusic;
import com.liulishuo.share.model.ShareContentPic;
import com.liulishuo.share.model.ShareContentVideo;
import com.liulishuo.share.model.ShareContentWebpage;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.wechat.WechatShareManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareHelper {

    /**
     * Set only by initShareManager and only when WeChat is installed; it stays null until then.
     */
    private static IShareManager shareManager;

    /**
     * Scene passed with every share: 0 after an init with PL_FRIENDS, and 1 after an init with any
     * other channel.
     */
    private static int scene;



    //初始化分享渠道
    public static void initShareManager(Context context, ShareChannel mChannel) {
        switch (mChannel) {
            case PL_FRIENDS:

                // If WeChat is missing, it returns and leaves the previous manager and scene
                // unchanged.
                if (!isWechatInstalled(context)) {
                    return;
                }
                shareManager = new WechatShareManager(context, LingoShare.getInstance().getWechatApi(context));
                scene = 0;
                break;

            default:

                if (!isWechatInstalled(context)) {
                    return;
                }
                shareManager = new WechatShareManager(context, LingoShare.getInstance().getWechatApi(context));
                scene = 1;
        }
    }

    /**
     * Here the listener is attached before share is called; the other share methods attach it
     * after.
     */
    public static void shareImage(String title, String imgPath, ShareListener listener) {
        shareManager.setShareListener(listener);
        ShareContentPic contentPic = new ShareContentPic(title, imgPath);
        shareManager.share(contentPic, scene);
    }

    public static void shareMusic(String title, String des, String musicUrl, String lowMusicUrl, String thumbPath,
            ShareListener listener) {
        ShareContentMusic content = new ShareContentMusic(title, des, musicUrl, lowMusicUrl, thumbPath);
        shareManager.share(content, scene);
        shareManager.setShareListener(listener);
    }

    public static void shareWebpage(String title, String des, String targetUrl, String thumbPath,
            ShareListener listener) {
        ShareContentWebpage webpage = new ShareContentWebpage(title, des, targetUrl, thumbPath);
        shareManager.share(webpage, scene);
        shareManager.setShareListener(listener);
    }

    public static void shareVideo(String title, String des, String videoUrl, String thumbPath, ShareListener listener) {
        ShareContentVideo video = new ShareContentVideo(title, des, videoUrl, thumbPath);
        shareManager.share(video, scene);
        shareManager.setShareListener(listener);
    }

    public static void shareMiniProgram(String id, String path, int type, String title, String des, String content, String pic, ShareListener listener) {
        ShareContentMiniProgram shareContentMiniProgram = new ShareContentMiniProgram(id, path, type, title, des, content, pic);
        shareManager.share(shareContentMiniProgram, scene);
        shareManager.setShareListener(listener);
    }

    /**
     * Builds a fresh API handle and registers the app id on every call, then asks whether the
     * WeChat app is present.
     */
    public static boolean isWechatInstalled(Context context) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);//微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled();
    }

    /**
     * 用微信支持的API版本来判断是否支持分享到朋友圈,从而隐藏按钮
     *
     * @param context
     * @return
     */
    public static boolean isTimelineSupported(Context context) {
        // Compares the API level reported by the installed WeChat against a fixed threshold; only
        // a strictly greater value counts as supported.
        return LingoShare.getInstance().getWechatApi(context).getWXAppSupportAPI() > 553779201;

    }

}
