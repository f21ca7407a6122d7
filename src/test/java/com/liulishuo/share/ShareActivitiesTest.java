/*
 * Drives the share and login managers for WeChat, QQ and Weibo under Robolectric, recording each
 * listener callback as a string in events, such as "start 1" or "complete Lily". WeChat goes
 * through FakeWechat, whose queue yields the exact request sent. QQ and Weibo go through
 * TencentResultActivity and WeiboActionActivity, which the tests build from the intent the manager
 * started and then answer through receiveResult or newIntent. awaitEvents and the inline loops
 * idle the main looper between sleeps until the callbacks arrive. The QQ login test also runs a
 * StubServer for the profile request that follows the token.
 */
package com.liulishuo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.liulishuo.share.model.PlatformActionListener;
import com.liulishuo.share.model.ShareContentWebpage;
import com.liulishuo.share.qq.QQLoginManager;
import com.liulishuo.share.qq.QQShareManager;
import com.liulishuo.share.qq.TencentResultActivity;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.wechat.WechatHandlerActivity;
import com.liulishuo.share.wechat.WechatShareManager;
import com.liulishuo.share.weibo.WeiboActionActivity;
import com.liulishuo.share.weibo.WeiboShareManager;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final ShareListener shareListener = new ShareListener() {
        @Override public void onStart(int channel) { events.add("start " + channel); }
        @Override public void onSuccess(int channel) { events.add("success " + channel); }
        @Override public void onFailure(int channel, Exception ex) { events.add("failure " + channel + " " + ex.getClass().getSimpleName()); }
        @Override public void onCancel(int channel) { events.add("cancel " + channel); }
    };

    private final PlatformActionListener loginListener = new PlatformActionListener() {
        @Override public void onComplete(HashMap<String, Object> resultMap) { events.add("complete " + resultMap.get("nickname")); }
        @Override public void onCancel() { events.add("cancel"); }
        @Override public void onError() { events.add("error"); }
    };

    /** Idles the main looper until the events reach the given count, or 5 s pass. */
    private void awaitEvents(int count) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 s. It returns on timeout without failing,
        // leaving the assertion to report the mismatch.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void installQQ() {
        // Registers a package named com.tencent.mobileqq with the shadow package manager, so the
        // QQ client is found as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
    }

    @Test
    public void webpageShareSendsWeChatRequestWithThumbnailAndReportsTheResult() throws Exception {
        File thumb = new File(context.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // Writes a 200x100 PNG to the cache so the share has a real thumbnail file. The test
            // only checks that thumbData is non-empty.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeWechat wechat = new FakeWechat();
        // The manager is given FakeWechat's proxy instead of a real IWXAPI, so its request lands
        // on the sent queue.
        WechatShareManager manager = new WechatShareManager(context, wechat.api);
        manager.setShareListener(shareListener);
        manager.share(new ShareContentWebpage("Title", "Desc", "https://read.example/p/7", thumb.getPath()),
                WechatShareManager.SCENE_TIMELINE);

        // next blocks for up to 10 s. The cast fails if the request is not a SendMessageToWX.Req.
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.next();
        assertEquals(WechatShareManager.SCENE_TIMELINE, req.scene);
        assertEquals("https://read.example/p/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        // WeChat's answer may come before the manager has registered for it; only the first registered one counts.
        for (int i = 0; i < 100 && !events.contains("success 1"); i++) {
            ShareCallbackManager.sendCallback(context, ShareCallbackManager.ErrCode.ERR_OK);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("start 1", "success 1"), events);
    }

    @Test
    public void refusedWeChatWakeupReportsFailure() throws Exception {
        FakeWechat wechat = new FakeWechat();
        // With accept false, sendReq reports failure. The single event shows that the manager
        // calls onFailure with WakeupWeChatException and never calls onStart.
        wechat.accept = false;
        WechatShareManager manager = new WechatShareManager(context, wechat.api);
        manager.setShareListener(shareListener);
        manager.share(new ShareContentWebpage("Title", "Desc", "https://read.example/p/7", null), WechatShareManager.SCENE_SESSION);
        awaitEvents(1);
        assertEquals(Arrays.asList("failure 1 WakeupWeChatException"), events);
    }

    @Test
    public void wechatHandlerRoutesShareResultToRegisteredListener() {
        // Only the WeChat id and secret are given, which is all the handler activity needs here.
        LingoShare.getInstance().init(context, "wx-app-id", "wx-app-secret", "", "");
        // Registers the listener on channel 1 directly, as a WeChat share would, so the handler
        // has a listener to route to.
        ShareCallbackManager.registerCallback(context, shareListener, ShareListener.SHARE_CHANNEL_1);
        WechatHandlerActivity activity = Robolectric.buildActivity(WechatHandlerActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Delivers a user-cancel response the way the WeChat SDK would. It must reach onCancel on
        // channel 1, and the handler must finish itself.
        activity.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel 1"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqShareGoesThroughResultActivityToTheClient() {
        // Only a QQ app id is configured for this test.
        LingoShare.getInstance().init(context, "", "", "qq-app-id", "");
        installQQ();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is built on an activity, and the relay intent it starts is read from that
        // host's shadow.
        QQShareManager manager = new QQShareManager(host);
        manager.setShareListener(shareListener);
        manager.share(new ShareContentWebpage("Title", "Desc", "https://read.example/p/7", "https://read.example/c.png"),
                QQShareManager.WAY_QZONE);

        // Robolectric does not launch started activities, so the relay is built by hand from the
        // intent the manager started.
        TencentResultActivity relay = Robolectric.buildActivity(TencentResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The relay starts the QQ client for result. With WAY_QZONE the intent carries cflag 1,
        // and the image URL passes through unchanged.
        Intent toQQ = shadowOf(relay).getNextStartedActivityForResult().intent;
        assertEquals(1, toQQ.getIntExtra("cflag", 0));
        assertEquals("https://read.example/c.png", toQQ.getStringExtra("imageUrl"));
        // A response with ret 0 must be reported as success on channel 2, after which the relay
        // finishes.
        shadowOf(relay).receiveResult(toQQ, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"));
        assertEquals(Arrays.asList("success 2"), events);
        assertTrue(relay.isFinishing());
    }

    @Test
    public void qqLoginFetchesTheUsersProfile() throws Exception {
        // try-with-resources closes the server before the final assertion, once the events are
        // already recorded.
        try (StubServer server = StubServer.start().pointJvmAtIt()) {
            LingoShare.getInstance().init(context, "", "", "qq-app-id", "");
            installQQ();
            // Unlike the share test, login starts the relay from the application context, so the
            // intent is read from the application's shadow.
            new QQLoginManager(context).login(loginListener);

            TencentResultActivity relay = Robolectric.buildActivity(TencentResultActivity.class,
                    shadowOf(context).getNextStartedActivity()).setup().get();
            Intent toQQ = shadowOf(relay).getNextStartedActivityForResult().intent;
            // Answers with a token and openid as the QQ client would. The manager then fetches the
            // profile, and StubServer's answer supplies the nickname Lily.
            shadowOf(relay).receiveResult(toQQ, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                    "{\"access_token\":\"qq-token-lily\",\"expires_in\":\"7776000\",\"openid\":\"qq-openid-lily\"}"));
            awaitEvents(1);
        }
        assertEquals(Arrays.asList("complete Lily"), events);
    }

    @Test
    public void weiboShareWithSavedTokenHandsTextToTheClientAndReportsItsResult() throws Exception {
        // Saves a Weibo access token first, so the share goes straight to the Weibo client.
        Bundle token = new Bundle();
        token.putString("access_token", "wb-token");
        token.putString("uid", "7");
        token.putString("expires_in", "3600");
        AccessTokenKeeper.writeAccessToken(context, Oauth2AccessToken.parseAccessToken(token));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeiboShareManager manager = new WeiboShareManager(host);
        manager.setShareListener(shareListener);
        // The description, not the title, is what reaches Weibo as EXTRA_TEXT.
        manager.share(new ShareContentWebpage("Title", "Read with me", "https://read.example/p/7", null), 0);

        // The controller is kept so that newIntent can later deliver Weibo's answer to the same
        // activity.
        ActivityController<WeiboActionActivity> weibo = Robolectric.buildActivity(WeiboActionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        Intent toWeibo = null;
        // The activity hands off to the Weibo client only after some delay, so its started intent
        // is polled for up to about 5 s.
        for (int i = 0; i < 100 && toWeibo == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toWeibo = shadowOf(weibo.get()).getNextStartedActivity();
        }
        assertEquals("Read with me", toWeibo.getStringExtra(Intent.EXTRA_TEXT));
        // Weibo's result arrives as a new intent whose EXTRA_RESULT is success. It must produce
        // success on channel 2 and finish the activity.
        weibo.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start 2", "success 2"), events);
        assertTrue(weibo.get().isFinishing());
    }
}
