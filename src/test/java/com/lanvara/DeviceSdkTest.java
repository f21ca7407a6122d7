/*
 * Drives the device SDK end to end under Robolectric against a StubServer whose JSON state the
 * tests read and edit directly. Each test creates one AtomicReference and passes it to an SDK call
 * through into or intoResult. It then calls await, which runs the main looper until a listener has
 * stored a result and clears the reference for the next call. Most tests begin with
 * registerLogInAndBind, which leaves an account logged in and a device id set on AccountManager,
 * so later calls act for that user and device. Errors arrive as "code:message" strings, which lets
 * one assertion check both parts.
 */
package com.lanvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;

import com.esp.iot.blufi.communiation.BlufiConfigureParams;
import com.google.gson.JsonObject;
import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.bean.Result;
import com.lanvara.jssdk.StpSDK;
import com.lanvara.jssdk.device.BlufiHelper;
import com.lanvara.jssdk.study.StudyReportManager;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.account.AccountManager;
import com.lanvara.sdk.account.LoginManager;
import com.lanvara.sdk.account.bean.LoginData;
import com.lanvara.sdk.chat.ChatManager;
import com.lanvara.sdk.device.DeviceManager;
import com.lanvara.sdk.classroom.ClassRoomManager;
import com.lanvara.sdk.push.PushMessageManager;
import com.lanvara.sdk.qa.QAManager;
import com.lanvara.sdk.resource.ResourceManager;
import com.lanvara.sdk.resource.bean.CollectionResourceReq;
import com.lanvara.sdk.sdcard.DeviceSdcardManager;
import com.lanvara.sdk.study.HistoryReportManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;

/**
 * The device SDK's jobs against the server stand-in on 127.0.0.1 (the JVM's proxy points the SDK's hosts there).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {
    /**
     * Started before each test with its seeded state and closed after it.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointJvmAtIt();
        context = RuntimeEnvironment.getApplication();
        // The SDK is initialised and the test environment chosen before any manager is made, in
        // every test.
        StpSDK.getInstance().init(context, "pkg-1");
        SDKConfig.chooseEnvCfg(SDKConfig.TEST_ENV);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // The proxy hosts are JVM-wide system properties, so they are cleared here to keep them
        // out of later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("https.proxyHost");
    }

    /** Runs the main looper until the listener has answered. */
    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        // Runs at most 1000 rounds. Each round advances the main looper clock by 100 ms and sleeps
        // 10 ms of real time so background threads can post. A listener that never answers ends
        // the loop after about ten seconds of sleeping, and null is returned.
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Reading and clearing in one step means the next call's result cannot be mistaken for
        // this one's.
        return outcome.getAndSet(null);
    }

    /**
     * For listeners that take a ResultSupport. An error with code 1002 and message "wrong
     * password" is stored as "1002:wrong password".
     */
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

    /**
     * Same pattern for the other ResultListener type, which reports a Result.
     */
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

    /**
     * Only for successful outcomes: an error string here fails the cast with ClassCastException.
     */
    private static JSONObject data(Object outcome) throws Exception {
        return new JSONObject(((ResultSupport) outcome).getData());
    }

    /** Registers with an SMS code, logs in, and binds the seed's device after its Wi-Fi config. */
    private LoginData registerLogInAndBind(AtomicReference<Object> outcome) throws Exception {
        LoginManager login = new LoginManager(context);
        // Each step depends on the previous one's effect on the server, so each call is awaited
        // before the next one starts.
        login.checkRegister("13800000000", into(outcome));
        assertTrue(await(outcome) instanceof ResultSupport);
        login.sendValidCode("13800000000", "regist-phone", into(outcome));
        await(outcome);
        // The SMS code is read from the server's state, keyed by phone number, instead of being
        // delivered anywhere.
        JsonObject codes = server.state.getAsJsonObject("device").getAsJsonObject("codes");
        login.register("13800000000", "secret1", codes.get("13800000000").getAsString(), into(outcome));
        assertTrue(await(outcome) instanceof ResultSupport);
        // A wrong password is tried first to show that login checks it, failing with 1002.
        login.login("13800000000", "wrong", into(outcome));
        assertEquals("1002:wrong password", await(outcome));

        login.login("13800000000", "secret1", into(outcome));
        LoginData user = GsonUtils.getGson().fromJson(((ResultSupport) await(outcome)).getData(), LoginData.class);
        AccountManager account = new AccountManager(context);
        // User id and token go to AccountManager before any device call. Device calls without a
        // login fail, as the first test shows with 1001 after logout.
        account.setUserInfo(user.getUserId(), user.getToken());
        new DeviceManager(context).getDeviceBindInfo(into(outcome));
        JSONObject bound = data(await(outcome));
        assertTrue(bound.getBoolean("isBinded"));
        // The bound device's id is stored so that later device commands target it.
        account.setDeviceId(bound.getString("mcid"));
        return user;
    }

    @Test
    public void registersLogsInAndListsTheBoundDevice() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        // The seed binds exactly one device, pen-001.
        new DeviceManager(context).getDeviceList(true, into(outcome));
        JSONArray devices = data(await(outcome)).getJSONArray("mcids");
        assertEquals(1, devices.length());
        assertEquals("pen-001", devices.getJSONObject(0).getString("mcid"));

        new LoginManager(context).logout(into(outcome));
        await(outcome);
        // After logout the same request is refused with 1001.
        new DeviceManager(context).getDeviceList(true, into(outcome));
        assertEquals("1001:not logged in", await(outcome));
    }

    @Test
    public void setsTheVolumeWithinRangeAndKeepsAlarms() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        com.lanvara.jssdk.device.DeviceManager devices = new com.lanvara.jssdk.device.DeviceManager();
        // Volumes outside 0 to 100 are refused at once with false. The upper bound, 100, is
        // accepted, and the server's stored volume becomes 100.
        assertFalse(devices.changeDeviceVolume(101, intoResult(outcome)));
        assertFalse(devices.changeDeviceVolume(-1, intoResult(outcome)));
        assertTrue(devices.changeDeviceVolume(100, intoResult(outcome)));
        assertEquals(0, ((Result) await(outcome)).getResult());
        assertEquals(100, server.state.getAsJsonObject("device").getAsJsonObject("devices")
                .getAsJsonObject("pen-001").get("volume").getAsInt());

        DeviceManager.AlarmMessage alarm = new DeviceManager.AlarmMessage();
        alarm.alarmTimer = 25200;
        alarm.alarmName = "wake up";
        alarm.alarmRepeat = "1,2,3,4,5";
        new DeviceManager(context).addAlarm(alarm, into(outcome));
        await(outcome);
        // The alarm goes into the alarm list only; the shutdown list stays empty.
        new DeviceManager(context).getShutdownList(into(outcome));
        assertEquals(0, data(await(outcome)).getJSONArray("list").length());
        new DeviceManager(context).getAlarmList(into(outcome));
        JSONArray alarms = data(await(outcome)).getJSONArray("list");
        assertEquals(1, alarms.length());
        assertEquals("wake up", alarms.getJSONObject(0).getString("name"));
    }

    @Test
    public void searchesResourcesAndReadsGroupChatBack() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        // A search for "bear" finds exactly one resource.
        new ResourceManager(context).searchResource("bear", 1, 0, into(outcome));
        JSONArray found = data(await(outcome)).getJSONArray("list");
        assertEquals(1, found.length());
        assertEquals("Brown Bear", found.getJSONObject(0).getString("title"));

        ChatManager chat = new ChatManager(context);
        chat.sendGroupChatText("hello", into(outcome));
        await(outcome);
        chat.sendGroupChatText("dinner is ready", into(outcome));
        await(outcome);
        // An empty id with the flag off returns the whole chat in send order, oldest first.
        chat.getGroupChatList("", false, into(outcome));
        JSONArray messages = data(await(outcome)).getJSONArray("list");
        assertEquals(2, messages.length());
        assertEquals("hello", messages.getJSONObject(0).getString("content"));
        // Asking again from the second message's id with the flag set returns the earlier message,
        // "hello", first.
        chat.getGroupChatList(messages.getJSONObject(1).getString("id"), true, into(outcome));
        assertEquals("hello", data(await(outcome)).getJSONArray("list").getJSONObject(0).getString("content"));
    }

    @Test
    public void studyReportForARange() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        // The range covers one seeded report, for book bk1. The result's data is a JSON array
        // string.
        assertTrue(new StudyReportManager().getFollowReadData("2026-12-01", "2026-12-10", intoResult(outcome)));
        Result result = (Result) await(outcome);
        assertEquals(0, result.getResult());
        JSONArray reports = new JSONArray(result.getData());
        assertEquals(1, reports.length());
        assertEquals("bk1", reports.getJSONObject(0).getString("bookId"));
        // An empty start date is refused at once with false.
        assertFalse(new StudyReportManager().getFollowReadData("", "2026-12-10", intoResult(outcome)));
    }

    @Test
    public void aServerErrorWithoutDataKeepsItsCodeAndMessage() {
        // rc and err from the JSON body become the result code and message even though the body
        // has no data field.
        ResultSupport rs = HistoryReportManager.fillResultSupport("{\"rc\":3,\"err\":\"no report\"}", true);
        assertEquals(3, rs.getResult());
        assertEquals("no report", rs.getMsg());
    }

    @Test
    public void playsAndKeepsFavouritesHistoryQuestionsAndSdCardBooks() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        ResourceManager resources = new ResourceManager(context);
        // Playing resource 2 records it in the play history. Resource 9 does not exist and gives
        // 1007.
        resources.playResource(1, 1, 2, into(outcome));
        await(outcome);
        resources.getPlayHistory(0, into(outcome));
        assertEquals("Five Little Monkeys", data(await(outcome)).getJSONArray("list").getJSONObject(0).getString("title"));
        resources.playResource(1, 1, 9, into(outcome));
        assertEquals("1007:no such resource", await(outcome));
        ArrayList<CollectionResourceReq> favourite = new ArrayList<>();
        // Favourites are sent as a list of requests; one entry is added here and listed back.
        favourite.add(new CollectionResourceReq(1, 3));
        resources.addCollection(favourite, into(outcome));
        await(outcome);
        resources.getCollectionList(1, 0, into(outcome));
        assertEquals("Old MacDonald", data(await(outcome)).getJSONArray("list").getJSONObject(0).getString("title"));

        QAManager qa = new QAManager(context);
        // A question added with its answer is listed back with the answer under "response".
        qa.addQuestion("What is your name?", "I am Pen.", 0, into(outcome));
        await(outcome);
        qa.getQuesionList(0, 10, into(outcome));
        assertEquals("I am Pen.", data(await(outcome)).getJSONArray("list").getJSONObject(0).getString("response"));

        DeviceSdcardManager sdcard = new DeviceSdcardManager(context);
        // Uploading picture book bk2 makes it the only book in the local picture book list.
        sdcard.uploadPicbook("bk2", into(outcome));
        await(outcome);
        sdcard.getLocalPicbookList(0, 10, into(outcome));
        JSONArray books = data(await(outcome)).getJSONArray("list");
        assertEquals(1, books.length());
        assertEquals("Goodnight Moon", books.getJSONObject(0).getString("name"));
    }

    @Test
    public void classroomSyncPassesClickReadPushesOn() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        final AtomicReference<Object> pushed = new AtomicReference<>();
        ClassRoomManager classroom = ClassRoomManager.getInstance();
        // The listener stores each pushed click-read message as a raw string.
        classroom.setClickReadMsgListener(pushed::set);
        // While sync is off, a push is not passed on.
        PushMessageManager.getInstance().receivePushMessage("{\"page\":1}");
        assertEquals(null, pushed.get());
        assertTrue(classroom.syncSwitch(true, intoResult(outcome)));
        assertEquals(0, ((Result) await(outcome)).getResult());
        // After sync is switched on, the same kind of push reaches the listener unchanged.
        PushMessageManager.getInstance().receivePushMessage("{\"page\":2}");
        assertEquals("{\"page\":2}", pushed.get());
        // Released at the end because getInstance hands out a shared manager.
        classroom.release();
    }

    @Test
    public void configuresWifiOverBleThenFindsTheDeviceBound() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        registerLogInAndBind(outcome);
        // The flag marks the device as waiting for Wi-Fi configuration. The test expects the
        // server to remove it once configuration succeeds.
        server.state.getAsJsonObject("device").getAsJsonObject("devices").getAsJsonObject("pen-001").addProperty("configuring", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice pen = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        // One write characteristic and one notify characteristic inside one primary service make
        // up the GATT layout that the configuration uses.
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // Each GATT connection to this device gets the service and the notification permission
        // before it connects, so that service discovery and notifications work under Robolectric.
        shadowOf(pen).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
            gatt.connect();
        });
        BlufiConfigureParams params = new BlufiConfigureParams();
        params.setStaSSID("home");
        params.setStaPassword("v1#pw#u1#");
        com.lanvara.jssdk.device.DeviceManager devices = new com.lanvara.jssdk.device.DeviceManager();

        // With Bluetooth off, configuration fails with code 101.
        shadowOf(adapter).setEnabled(false);
        devices.startConfigure(context, pen, params, intoResult(outcome));
        assertEquals("101:手机蓝牙未打开", await(outcome));

        shadowOf(adapter).setEnabled(true);
        devices.startConfigure(context, pen, params, intoResult(outcome));
        assertEquals(0, ((Result) await(outcome)).getResult());
        // Some bytes were written to the first GATT connection, which shows the Wi-Fi parameters
        // went out over BLE.
        assertTrue(new String(shadowOf(shadowOf(pen).getBluetoothGatts().get(0)).getLatestWrittenBytes(), "UTF-8").length() > 0);
        JsonObject device = server.state.getAsJsonObject("device").getAsJsonObject("devices").getAsJsonObject("pen-001");
        assertFalse(device.has("configuring"));

        // a helper stopped and started again configures again
        device.addProperty("configuring", true);
        // getInstance hands out a shared helper. Stopping it and starting it again must configure
        // afresh, which the second removal of the flag shows.
        BlufiHelper helper = BlufiHelper.getInstance(context);
        helper.setBlufiListener(new BlufiHelper.BlufiListener() {
            @Override
            public void onSendWifiSuccessful() {
                outcome.set("bound");
            }

            @Override
            public void onSendWifiFailure(int errCode, String errMsg) {
                outcome.set(errCode + ":" + errMsg);
            }
        });
        helper.stopConfigure();
        helper.startConfigure(pen, params);
        assertEquals("bound", await(outcome));
        assertFalse(device.has("configuring"));
        // Released at the end because the helper is shared.
        helper.release();
    }

    @Test
    public void aFormValueReachesTheServerWhole() throws Exception {
        MockWebServer forms = new MockWebServer();
        forms.enqueue(new MockResponse().setBody("{\"result\":0,\"msg\":\"\",\"data\":{}}"));
        forms.start();
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The value holds &, = and a non-ASCII letter, which must all be form-encoded to arrive as
        // one value.
        HttpRequest.postForm(context, forms.url("/form").toString(), Collections.singletonMap("name", "Tom & Jerry=1 é"),
                DataBuilder.getObjectDataBuilder(), into(outcome));
        assertTrue(await(outcome) instanceof ResultSupport);
        String body = forms.takeRequest().getBody().readUtf8();
        // The body is decoded by parsing it as a query string, so the value comes back whole only
        // if each special character was escaped.
        assertEquals("Tom & Jerry=1 é", HttpUrl.parse("http://h/?" + body).queryParameter("name"));
        forms.shutdown();
    }
}
