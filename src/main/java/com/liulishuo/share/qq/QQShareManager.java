/*
 * Shares content to QQ through the Tencent SDK. share maps a way code to the default, audio or
 * image Bundle builder; each builder sets req_type and, for some ways, cflag. doShare stores the
 * Bundle and then sends it at once, or, when tencent.es returns true, puts this object into the
 * static instances map under shareId and opens TencentResultActivity. sendToQQ and getUiListener
 * are package-private for that path. One listener shows a toast for each outcome and forwards it
 * to the ShareListener with code 2.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.share.LingoShare;
import com.liulishuo.share.R;
import com.liulishuo.share.model.IShareManager;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.util.ShareUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class QQShareManager implements IShareManager {
    public static final int WAY_DEFAULT = 0;
    public static final int WAY_AUDIO = 1;
    public static final int WAY_IMAGE_PREVIEW = 2;
    public static final int WAY_IMAGE_SESSION = 3;
    public static final int WAY_IMAGE_FAVORITE = 4;
    public static final int WAY_QZONE = 5;
    public static final int WAY_MINI_PROGRAM = 6;

    private Tencent tencent;
    private QQShare qqShare;
    /**
     * Held weakly, so share returns early once the context has been cleared.
     */
    private WeakReference<Context> mContext;

    /**
     * doShare sets this just before sending, so a deferred sendToQQ uses the last Bundle built.
     */
    private Bundle shareParams;
    private ShareListener shareListener;
    /**
     * Random id fixed per manager. It keys instances and is passed as the key_share_id extra.
     */
    private String shareId = UUID.randomUUID().toString();
    private static HashMap<String, QQShareManager> instances = new HashMap<>();

    private String mAppId;

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public QQShareManager(Context context) {
        mAppId = LingoShare.getInstance().getQqAppId();
        mContext = new WeakReference<>(context);
        // tencent and qqShare exist only for a non-empty app id. doShare dereferences tencent, so
        // sharing needs a configured id, while sendToQQ skips a null qqShare.
        if (!TextUtils.isEmpty(mAppId)) {
            tencent = Tencent.j(mAppId, context);
            qqShare = new QQShare(context, tencent.aDs());
        }
    }

    static HashMap<String, QQShareManager> getInstances() {
        return instances;
    }

    private void shareDefault(Activity context, ShareContent content, int shareWay) {
        Bundle params = new Bundle();
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getURL());
        params.putString("summary", content.getContent());
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            if (content.getImageUrl().startsWith("http")) {
                params.putString("imageUrl", content.getImageUrl());
            } else {
                params.putString("imageLocalUrl", content.getImageUrl());
            }
        }
        // cflag is 1 for WAY_QZONE and 2 for WAY_MINI_PROGRAM. The two-argument overload passes
        // -1, so WAY_DEFAULT sets no cflag.
        if (shareWay == WAY_QZONE) {
            params.putInt("cflag", 1);
        } else if (shareWay == WAY_MINI_PROGRAM) {
            params.putInt("cflag", 2);
        }
        doShare(context, params);
    }

    private void shareDefault(Activity context, ShareContent content) {
        shareDefault(context, content, -1);
    }

    private void shareAudio(Activity context, ShareContent content) {
        Bundle params = new Bundle();
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getURL());
        params.putString("summary", content.getContent());
        params.putInt("req_type", 2);
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            if (content.getImageUrl().startsWith("http")) {
                params.putString("imageUrl", content.getImageUrl());
            } else {
                params.putString("imageLocalUrl", content.getImageUrl());
            }
        }
        // audio_url comes from getMusicUrl, which both ShareContentPic and ShareContentMiniProgram
        // return as null.
        params.putString("audio_url", content.getMusicUrl());
        doShare(context, params);
    }

    private void shareImage(Activity context, ShareContent content, int shareWay) {
        Bundle params = new Bundle();
        // The image always goes under imageLocalUrl, with no http check as in the other builders.
        params.putString("imageLocalUrl", content.getImageUrl());
        // WAY_IMAGE_SESSION sets cflag 2, WAY_IMAGE_FAVORITE sets cflag 1, and WAY_IMAGE_PREVIEW
        // sets none.
        if (shareWay == WAY_IMAGE_SESSION) {
            params.putInt("cflag", 2);
        } else if (shareWay == WAY_IMAGE_FAVORITE) {
            params.putInt("cflag", 1);
        }
        params.putInt("req_type", 5);
        doShare(context, params);
    }

    private void doShare(Activity context, Bundle params) {
        shareParams = params;
        if (!tencent.es(context)) {
            sendToQQ(context);
        } else {
            // No FLAG_ACTIVITY_NEW_TASK is set here, because this context is an Activity.
            getInstances().put(shareId, this);
            Intent intent = new Intent(context, TencentResultActivity.class);
            intent.putExtra("key_share_id", shareId);
            context.startActivity(intent);
        }
    }

    void sendToQQ(Activity context) {
        if (qqShare != null) {
            qqShare.b(context, shareParams, uiListener);
        }
    }

    /**
     * Used by both direct and deferred sends. Each callback shows a toast through the weak context
     * and reports to shareListener only if one was set.
     */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            ShareUtil.showToast(getContext(), R.string.share_cancel);
            if (shareListener != null) {
                shareListener.onCancel(2);
            }
        }

        @Override
        public void onComplete(Object o) {
            ShareUtil.showToast(getContext(), R.string.share_success);
            if (shareListener != null) {
                shareListener.onSuccess(2);
            }
        }

        @Override
        public void onError(UiError uiError) {
            ShareUtil.showToast(getContext(), R.string.share_failed);
            if (shareListener != null) {
                // The UiError's cfw field becomes the exception message.
                shareListener.onFailure(2, new RuntimeException(uiError.cfw));
            }
        }
    };

    IUiListener getUiListener() {
        return uiListener;
    }

    @Override
    public void share(ShareContent shareContent, int way) {
        // Way codes outside 0 to 6 reach default and do nothing. Each branch casts the context to
        // Activity, so a non-Activity context throws ClassCastException.
        if (getContext() == null) {
            return;
        }
        switch (way) {
            case WAY_DEFAULT:
                shareDefault((Activity) getContext(), shareContent);
                break;
            case WAY_AUDIO:
                shareAudio((Activity) getContext(), shareContent);
                break;
            case WAY_IMAGE_PREVIEW:
            case WAY_IMAGE_SESSION:
            case WAY_IMAGE_FAVORITE:
                shareImage((Activity) getContext(), shareContent, way);
                break;
            case WAY_QZONE:
                shareDefault((Activity) getContext(), shareContent, WAY_QZONE);
                break;
            case WAY_MINI_PROGRAM:
                shareDefault((Activity) getContext(), shareContent, WAY_MINI_PROGRAM);
                break;
            default:
                break;
        }
    }

    @Override
    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    private Context getContext() {
        return mContext.get();
    }
}
