/*
 * Drives the share module's callback paths under Robolectric. A mini-program launch has its result
 * sent back through WechatMiniProgramManager. Share results are broadcast to a registered
 * ShareListener. A WeChat login trades an auth code for a profile from the stub server. Every
 * listener appends one text line to the shared events list, so each test asserts on the exact
 * order and length of that list. Results reach the listeners through the main looper, so tests
 * idle it before asserting.
 */
package com.liulishuo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.liulishuo.share.model.PlatformActionListener;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.wechat.WechatLoginManager;
import com.liulishuo.share.wechat.WechatMiniProgramManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * events list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback records its channel number. onFailure also records the exception's simple
     * class name, so a test can check which exception type was reported without comparing
     * messages.
     */
    private final ShareListener shareListener = new ShareListener() {
        @Override public void onStart(int channel) { events.add("start " + channel); }
        @Override public void onSuccess(int channel) { events.add("success " + channel); }
        @Override public void onFailure(int channel, Exception ex) { events.add("failure " + channel + " " + ex.getClass().getSimpleName()); }
        @Override public void onCancel(int channel) { events.add("cancel " + channel); }
    };

    /**
     * On completion only the map's "nickname" entry is recorded, so the profile exchange is
     * checked through that one field.
     */
    private final PlatformActionListener loginListener = new PlatformActionListener() {
        @Override public void onComplete(HashMap<String, Object> resultMap) { events.add("complete " + resultMap.get("nickname")); }
        @Override public void onCancel() { events.add("cancel"); }
        @Override public void onError() { events.add("error"); }
    };

    @Test
    public void miniProgramLaunchSendsRequestAndResultReachesCallback() throws Exception {
        FakeWechat wechat = new FakeWechat();
        new WechatMiniProgramManager(context, wechat.api).launchMiniProgram("gh_reader", "pages/book?id=7",
                WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, extraData -> events.add("result " + extraData));
        // The first request the API was sent must be the launch request. Any other type fails this
        // cast with a ClassCastException.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) wechat.next();
        assertEquals("gh_reader", req.userName);
        assertEquals("pages/book?id=7", req.path);

        // Two results are sent but the expected list holds only the first. The launch callback is
        // expected to fire once, and a later result is expected to be dropped.
        WechatMiniProgramManager.sendMiniProgramResult(context, "{\"done\":true}");
        WechatMiniProgramManager.sendMiniProgramResult(context, "again");
        // Nothing reaches the callback until the main looper runs, so without this idle the events
        // list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("result {\"done\":true}"), events);
    }

    @Test
    public void shareResultBroadcastReachesEachRegisteredListenerOnce() {
        // One registration, then a cancel followed by an OK. Only "cancel 1" is expected from the
        // pair, so a listener is expected to stop receiving after its first result.
        ShareCallbackManager.registerCallback(context, shareListener, ShareListener.SHARE_CHANNEL_1);
        ShareCallbackManager.sendCallback(context, ShareCallbackManager.ErrCode.ERR_USER_CANCEL);
        ShareCallbackManager.sendCallback(context, ShareCallbackManager.ErrCode.ERR_OK);
        shadowOf(Looper.getMainLooper()).idle();

        // Registering again brings exactly one more callback. ERR_EXCEPTION is expected to arrive
        // as onFailure carrying a RuntimeException.
        ShareCallbackManager.registerCallback(context, shareListener, ShareListener.SHARE_CHANNEL_1);
        ShareCallbackManager.sendCallback(context, ShareCallbackManager.ErrCode.ERR_EXCEPTION);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel 1", "failure 1 RuntimeException"), events);
    }

    @Test
    public void wechatLoginExchangesTheCodeForTheUsersProfileOnce() throws Exception {
        // try-with-resources closes the server even if a round throws before the final assertion.
        try (StubServer server = StubServer.start().pointJvmAtIt()) {
            LingoShare.getInstance().init(context, "wx-app-id", "wx-app-secret", "", "");
            WechatLoginManager manager = new WechatLoginManager(LingoShare.getInstance().getWechatApi(context));
            // The same manager logs in twice with the same code. The expected events are a profile
            // in round 1 and an error in round 2, so a code is expected to be exchangeable only
            // once.
            for (int round = 1; round <= 2; round++) {
                manager.login(loginListener);
                manager.onAuthResult(BaseResp.ErrCode.ERR_OK, "wx-code-lily");
                // Polls up to 100 times at 50 ms, about 5 s, idling the looper each pass. It stops
                // once events holds one entry per finished round: 1 after round 1, 2 after round
                // 2.
                for (int i = 0; i < 100 && events.size() < round; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        assertEquals(Arrays.asList("complete Lily", "error"), events);
    }

    @Test
    public void wechatLoginReportsCancelAndErrorWithoutNetwork() {
        // No server runs here, so every outcome tested must be decided without network.
        WechatLoginManager manager = new WechatLoginManager(new FakeWechat().api);
        // An OK result arriving before any login is expected to be ignored: it adds nothing to
        // events.
        manager.onAuthResult(BaseResp.ErrCode.ERR_OK, "unasked");
        manager.login(loginListener);
        // The cancel ends this login. The ERR_COMM that follows is expected to add nothing,
        // because a login reports a single outcome.
        manager.onAuthResult(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        manager.onAuthResult(BaseResp.ErrCode.ERR_COMM, null);
        // A fresh login is needed before ERR_COMM is reported, this time as "error".
        manager.login(loginListener);
        manager.onAuthResult(BaseResp.ErrCode.ERR_COMM, null);
        assertEquals(Arrays.asList("cancel", "error"), events);
    }
}
