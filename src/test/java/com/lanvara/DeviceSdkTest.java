package com.lanvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.lanvara.appcommon.util.MD5Util;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.jssdk.StpSDK;
import com.lanvara.jssdk.study.StudyReportManager;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.account.AccountManager;
import com.lanvara.sdk.account.LoginManager;
import com.lanvara.sdk.account.bean.LoginData;
import com.lanvara.sdk.chat.ChatManager;
import com.lanvara.sdk.device.DeviceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The device SDK's jobs against a server on 127.0.0.1: the JVM's proxy points the SDK's hosts there.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {
    private MockWebServer server;
    private ProxySelector previousProxy;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
        previousProxy = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
            }
        });
        context = RuntimeEnvironment.getApplication();
        StpSDK.getInstance().init(context, "pkg-1");
        SDKConfig.chooseEnvCfg(SDKConfig.TEST_ENV);
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(previousProxy);
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** Runs the main looper until the listener has answered. */
    private static <T> T await(AtomicReference<T> outcome) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    private static com.lanvara.basic.net.ResultListener into(final AtomicReference<Object> outcome) {
        return new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                outcome.set(resultSupport);
            }

            @Override
            public void onError(int code, String msg) {
                outcome.set(code + ":" + msg);
            }
        };
    }

    private static com.lanvara.common.ResultListener intoResult(final AtomicReference<Object> outcome) {
        return new com.lanvara.common.ResultListener() {
            @Override
            public void onSuccess(Result result) {
                outcome.set(result);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                outcome.set(errCode + ":" + errInfo);
            }
        };
    }

    private JSONObject takeBody() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void logsInThenSendsTheSessionWithEachRequest() throws Exception {
        answer("{\"result\":0,\"msg\":\"\",\"data\":{\"userid\":\"u1\",\"token\":\"t1\",\"mcids\":[{\"mcid\":\"m1\",\"production\":\"stp\"}]}}");
        AtomicReference<Object> outcome = new AtomicReference<>();
        new LoginManager(context).login("13800000000", "secret", into(outcome));
        ResultSupport login = (ResultSupport) await(outcome);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST http://test-rb.robot-service.example/robot/users/login HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("login", body.getString("action"));
        assertEquals(MD5Util.md5("geG^_s[3Kl" + "secret"), body.getJSONObject("data").getString("passwd"));

        LoginData data = com.lanvara.appcommon.util.GsonUtils.getGson().fromJson(login.getData(), LoginData.class);
        AccountManager accountManager = new AccountManager(context);
        accountManager.setUserInfo(data.getUserId(), data.getToken());
        accountManager.setLoginData(data);
        assertEquals("m1", AccountUtil.getCurrentMasterId());

        answer("{\"result\":0}");
        outcome.set(null);
        new DeviceManager(context).updateDeviceName("kitchen", into(outcome));
        await(outcome);
        JSONObject sent = takeBody().getJSONObject("data");
        assertEquals("u1", sent.getString("myid"));
        assertEquals("t1", sent.getString("token"));
        assertEquals("m1", sent.getString("mainctl"));
        assertEquals("kitchen", sent.getString("newname"));
    }

    @Test
    public void serverCodesAndBadVolumesAreErrors() throws Exception {
        com.lanvara.jssdk.device.DeviceManager devices = new com.lanvara.jssdk.device.DeviceManager();
        AtomicReference<Object> outcome = new AtomicReference<>();
        assertFalse(devices.changeDeviceVolume(101, intoResult(outcome)));
        assertFalse(devices.changeDeviceVolume(-1, intoResult(outcome)));
        assertEquals(0, server.getRequestCount());

        answer("{\"result\":7,\"msg\":\"device offline\"}");
        assertTrue(devices.changeDeviceVolume(100, intoResult(outcome)));
        assertEquals("7:device offline", await(outcome));
        assertEquals(100, takeBody().getJSONObject("data").getInt("volume"));

        server.enqueue(new MockResponse().setBody("not json"));
        outcome.set(null);
        new DeviceManager(context).getDeviceDetail(into(outcome));
        assertEquals("-1:网络连接失败，请稍后重试", await(outcome));
    }

    @Test
    public void listsDevicesAndSendsGroupChat() throws Exception {
        answer("{\"result\":0,\"data\":{\"mcids\":[{\"mcid\":\"m1\"},{\"mcid\":\"m2\"}]}}");
        AtomicReference<Object> outcome = new AtomicReference<>();
        new DeviceManager(context).getDeviceList(true, into(outcome));
        ResultSupport list = (ResultSupport) await(outcome);
        assertEquals("getmclist", takeBody().getString("action"));
        assertEquals(2, new JSONObject(list.getData()).getJSONArray("mcids").length());

        answer("{\"result\":0,\"data\":{\"id\":5}}");
        outcome.set(null);
        new ChatManager(context).sendGroupChatText("hello", into(outcome));
        assertTrue(await(outcome) instanceof ResultSupport);
        JSONObject body = takeBody();
        assertEquals("message/send", body.getString("action"));
        assertEquals("hello", body.getJSONObject("data").getJSONObject("body").getString("content"));
    }

    @Test
    public void studyReportForARange() throws Exception {
        AccountManager accountManager = new AccountManager(context);
        accountManager.setUserInfo("u1", "t1");
        accountManager.setDeviceId("m1");
        answer("{\"rc\":0,\"data\":[{\"bookId\":\"b1\"}]}");
        AtomicReference<Object> outcome = new AtomicReference<>();
        assertTrue(new StudyReportManager().getStudyAchieveData("2026-12-01", "2026-12-07", intoResult(outcome)));
        Result result = (Result) await(outcome);
        assertEquals(0, result.getResult());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST http://test-api.picbook-service.example/interact/report/book-list HTTP/1.1", request.getRequestLine());
        assertEquals("2026-12-01", new JSONObject(request.getBody().readUtf8()).getString("start"));

        server.enqueue(new MockResponse().setResponseCode(500));
        outcome.set(null);
        new StudyReportManager().getFollowReadData(0, 10, intoResult(outcome));
        assertEquals("-10001:network error. errCode=500", await(outcome));
    }

    @Test
    public void wifiConfigNeedsBluetoothOn() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AtomicReference<Object> outcome = new AtomicReference<>();
        new com.lanvara.jssdk.device.DeviceManager().startConfigure(context,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"),
                new com.esp.iot.blufi.communiation.BlufiConfigureParams(), intoResult(outcome));
        assertEquals("101:手机蓝牙未打开", await(outcome));
    }
}
