/*
 * Tests the Havok push facade and its vendor bridges under Robolectric, with a StubServer
 * recording token bindings in its JSON state. setUp clears the facade's static singleton through
 * reflection, so each test builds or fetches a new instance. Vendor receivers are driven directly
 * with intents. A token then travels through the facade's callback, and HavokLLSNetwork binds it
 * on the server.
 */
package com.liulishuo.havok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.huawei.hms.support.api.push.PushReceiver;
import com.liulishuo.havok.huawei.HWPushReceiver;
import com.liulishuo.havok.llsnet.HavokLLSNetwork;
import com.liulishuo.havok.oppo.OppoHavokBridge;
import com.liulishuo.havok.oppo.OppoPushCallback;
import com.liulishuo.havok.xiaomi.MiHavokBridge;
import com.liulishuo.havok.xiaomi.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HavokTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private final List<String> tokens = new ArrayList<>();

    /**
     * Shared callback that only collects received tokens, in order, for the tests that check token
     * delivery.
     */
    private final HavokCallback callback = new HavokCallback() {
        @Override public void onResult(int code, String desc, String payload, String requestId) { }
        @Override public void onMessage(String payload, Bundle userParams) { }
        @Override public void onTokenReceived(String token) { tokens.add(token); }
        @Override public void onTokenDeleted(String token) { }
        @Override public void onNotificationClicked(String paramJSON) { }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointJvmAtIt();
        // sInstance is private, so reflection sets it to null, which removes any facade left by an
        // earlier test.
        Field instance = Havok.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void tokenFromPushReceiverIsBoundToBackend() throws Exception {
        final HavokLLSNetwork network = new HavokLLSNetwork("http://api.example/v1");
        final LinkedBlockingQueue<Boolean> bound = new LinkedBlockingQueue<>();
        Havok.getInstance().init(app, new HavokCallback() {
            @Override public void onResult(int code, String desc, String payload, String requestId) { }
            @Override public void onMessage(String payload, Bundle userParams) { }
            @Override public void onTokenReceived(String token) {
                // The token is bound for alias user-7 with no tags, and the success flag is queued
                // for the test thread.
                network.bindAsync((success, t, alias, tags) -> bound.add(success), token, "user-7", null);
            }
            @Override public void onTokenDeleted(String token) { }
            @Override public void onNotificationClicked(String paramJSON) { }
        });

        // A Huawei receiver intent holding a token starts the chain.
        new HWPushReceiver().onReceive(app, new Intent().putExtra(PushReceiver.EXTRA_TOKEN, "hw-token"));

        // Waits up to ten seconds for the asynchronous bind.
        assertEquals(Boolean.TRUE, bound.poll(10, TimeUnit.SECONDS));
        // The server keeps bindings by token, each holding the conduit name, alias and tags.
        assertEquals("{\"conduit\":\"huawei\",\"alias\":\"user-7\",\"tags\":null}",
                server.state.getAsJsonObject("push").getAsJsonObject("bindings").get("hw-token").toString());
    }

    @Test
    public void bindIsFalseUnlessTheBackendAnswers200() throws Exception {
        // An empty token gives false. With the server closed, the backend cannot answer 200, so a
        // non-empty token gives false as well.
        assertFalse(new HavokLLSNetwork("http://api.example/v1").bind("", null, null));
        server.close();
        assertFalse(new HavokLLSNetwork("http://api.example/v1").bind("t", null, null));
    }

    @Test
    public void facadeRefusesCallsUntilABridgeInitialises() {
        Havok havok = new Havok.Builder().setBridge(new EmptyBridge()).build();
        // A bridge that never initialises makes each facade call shown throw
        // IllegalStateException, init included.
        assertThrows(IllegalStateException.class, () -> havok.requestToken(app));
        assertThrows(IllegalStateException.class, () -> havok.init(app, callback));
        assertThrows(IllegalStateException.class, () -> havok.setAlias(app, "a"));
    }

    @Test
    public void oppoRemoveAliasUnsetsTheAliasOnceRegistered() throws Exception {
        OppoHavokBridge bridge = new OppoHavokBridge();
        // The private registered flag is set by reflection, so the bridge counts as registered.
        Field registered = OppoHavokBridge.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(bridge, true);
        List<String> requests = new ArrayList<>();
        PushManager.lx().a(app, "key", "secret", new OppoPushCallback() {
            @Override public void d(int code, List<SubscribeResult> results) { requests.add("unset alias"); }
            @Override public void h(int code, List<SubscribeResult> results) { requests.add("set tags"); }
        });

        // Removing an alias succeeds, and only the callback method that records "unset alias"
        // runs, once.
        assertTrue(bridge.removeAlias(app, "user-7"));
        assertEquals(Collections.singletonList("unset alias"), requests);
    }

    @Test
    public void miTokenWaitsForTheRegisterResult() {
        Havok.setInstance(new Havok.Builder().setBridge(new MiHavokBridge()).build());
        // Before any meta-data is set, init throws.
        assertThrows(RuntimeException.class, () -> Havok.getInstance().init(app, callback));

        Bundle meta = new Bundle();
        // The id is padded with spaces, and init still succeeds with it.
        meta.putString("com.liulishuo.havok.xiaomi.APP_ID", " test-app-id ");
        meta.putString("com.liulishuo.havok.xiaomi.APP_KEY", "test-app-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Havok.getInstance().init(app, callback);
        Havok.getInstance().requestToken(app);
        // Before the register result arrives, requestToken delivers nothing.
        assertTrue(tokens.isEmpty());

        // A register command result carrying the token delivers it once to the callback.
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList("mi-token"), 0L, null);
        new MiPushReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.EXTRA_MESSAGE, result)
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_COMMAND_RESULT));
        assertEquals(Arrays.asList("mi-token"), tokens);
        // Registered now, so the token is read from the client, which has none here.
        Havok.getInstance().requestToken(app);
        assertEquals(Arrays.asList("mi-token"), tokens);
    }
}
