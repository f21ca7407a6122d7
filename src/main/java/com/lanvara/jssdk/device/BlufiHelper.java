/*
 * Drives Wi-Fi provisioning of a device over Bluetooth LE and then polls the server until the
 * device's binding shows up. startConfigure(device, params) runs the GATT connect, service lookup,
 * security negotiation and Wi-Fi send on a private worker thread, closes the BLE link, and
 * schedules a WHAT_GET_BIND_RESULT message on the main looper. Each such message triggers
 * getBindResult, which either reports a final outcome to the BlufiListener or schedules the next
 * poll one second later. getWifiBindResult starts the same polling without the Bluetooth step. The
 * shared mIsExit flag, set by stopConfigure, makes both the worker and the polling stop, and
 * startTimestamp marks the start of the polling timeout window.
 */
package com.lanvara.jssdk.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.bean.Result;
import com.lanvara.bean.data.DeviceBindInfo;
import com.lanvara.common.ResultListener;
import com.esp.iot.blufi.communiation.BlufiCommunicator;
import com.esp.iot.blufi.communiation.BlufiConfigureParams;
import com.esp.iot.blufi.communiation.response.BlufiSecurityResult;
import com.espressif.libs.ble.EspBleHelper;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功          能：配网设置类
 */

public class BlufiHelper {

    private static final String TAG = BlufiHelper.class.getSimpleName();
    /**
     * Message code for the main-thread poll; handleMessage polls on any message regardless of its
     * code, while removeMessages uses this code to cancel pending polls.
     */
    private static final int WHAT_GET_BIND_RESULT = 1;
    /**
     * Polling timeout in milliseconds. It is the default for mConnectWifiTimeout and the fixed
     * limit on the error path of getBindResult.
     */
    private static final int CONNECT_WIFI_OUT_TIME = 60000;
    /**
     * Error codes passed to BlufiListener.onSendWifiFailure; the error branch of getBindResult
     * forwards the server's own error code instead.
     */
    public static int ERR_HAS_BINDED = 100;
    public static int ERR_BLUETOOTH_NOT_OPEN = 101;
    public static int ERR_EXCEPTION = 102;
    public static int ERR_CONNECT_FAIL = 103;
    public static int ERR_CONNECT_TIMEOUT = 104;

    private Handler threadHandler;
    private final Handler mainHandler;
    private Context context;
    private BlufiListener mBlufiListener;
    private BluetoothDevice device;
    private BlufiConfigureParams params;
    /**
     * Time the current polling window started; getWifiBindResult and the worker's post-configure
     * step both reset it.
     */
    private long startTimestamp;
    /**
     * Stop flag written by the caller's thread and read by the worker between BLE steps and by the
     * poll callbacks on the main thread.
     */
    private boolean mIsExit;
    private int mConnectWifiTimeout = CONNECT_WIFI_OUT_TIME;
    private DeviceManager mDeviceManager;
    private EspBleHelper bleHelper;
    private static BlufiHelper instance;

    /**
     * 配网结果类
     */
    static class ConfigureResult {
        /**
         * Outcome of one BLE configure run; msg stays null and success stays false when the run is
         * abandoned because mIsExit was set.
         */
        public String msg;
        public boolean success;
    }

    /**
     * 配网监听类
     */
    public interface BlufiListener {
        public void onSendWifiSuccessful();
        /**
         * errCode is one of the ERR_ constants or an error code forwarded from the bind-info
         * request; for ERR_HAS_BINDED, errMsg carries getBindtel().
         */
        public void onSendWifiFailure(int errCode, String errMsg);
    }

    /**
     * 构造函数
     */
    private BlufiHelper(Context context) {
        this.context = context;
        // Worker thread for the blocking BLE steps; its handler is replaced when a later
        // startConfigure finds that the looper was quit.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mDeviceManager = new DeviceManager();
        threadHandler = new Handler(thread.getLooper());
        bleHelper = new EspBleHelper(context);
        // Every message on this main-looper handler starts one bind-info query, whatever its what
        // code.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "[handleMessage] msg=" + msg);
                super.handleMessage(msg);
                getBindResult();
            }
        };
    }

    /**
     * 创建实例
     * @param context
     * @return
     */
    public synchronized static BlufiHelper getInstance(Context context) {
        // Each call builds a new helper with its own worker thread and replaces the stored
        // instance, so a caller holding an older helper shares no state with the new one.
        instance = new BlufiHelper(context);
        return instance;
    }

    /**
     * 判断蓝牙是否打开
     * @return
     */
    private boolean checkBleIsOpen() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 查询用户绑定结果
     */
    private void getBindResult() {
        mDeviceManager.getDeviceBindInfo(new ResultListener() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "[getBindResult-fail] errCode=" + errorCode + " errMsg=" + errorInfo);
                // Error -5 keeps polling until the fixed 60000 ms window since startTimestamp has
                // passed and then reports ERR_CONNECT_TIMEOUT; any other error code is reported as
                // is, and no further poll is scheduled.
                if (errorCode == -5) {
                    // A timeout is not reported after stopConfigure, and polling stops there,
                    // since stopConfigure has already removed any pending messages.
                    if (System.currentTimeMillis() - startTimestamp > CONNECT_WIFI_OUT_TIME && !mIsExit) {
                        if (mBlufiListener != null) {
                            mBlufiListener.onSendWifiFailure(ERR_CONNECT_TIMEOUT, "配置网络失败");
                        }
                    } else if (!mIsExit) {
                        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, 1000);
                    }
                } else {
                    if (mBlufiListener != null) {
                        mBlufiListener.onSendWifiFailure(errorCode, errorInfo);
                    }
                }
            }

            @Override
            public void onSuccess(Result result) {
                Log.d(TAG, "[getBindResult-succ] data=" + result.getData());
                // Drops any other queued poll before deciding, so this response alone decides what
                // happens next.
                mainHandler.removeMessages(WHAT_GET_BIND_RESULT);
                // A result code of 0 means bind info came back; any other code goes through the
                // mConnectWifiTimeout check and either times out or polls again.
                if (result.getResult() == 0) {
                    DeviceBindInfo deviceBindInfo = parseDeviceBindInfo(result.getData());
                    // ERR_HAS_BINDED, with getBindtel() as its message, is reported only when the
                    // info parses and isIsBinded() is false; unparsable data (null) or
                    // isIsBinded() true counts as success.
                    if (deviceBindInfo != null && !deviceBindInfo.isIsBinded()) {
                        if (mBlufiListener != null) {
                            mBlufiListener.onSendWifiFailure(ERR_HAS_BINDED, deviceBindInfo.getBindtel());
                        }
                    } else {
                        //绑定成功
                        if (mBlufiListener != null) {
                            mBlufiListener.onSendWifiSuccessful();
                        }
                    }
                } else {
                    //绑定信息还未获取到，或者获取绑定信息失败
                    if (System.currentTimeMillis() - startTimestamp > mConnectWifiTimeout && !mIsExit) {
                        // Example: with the default 60000 ms window, a non-zero result answered 61
                        // s after startTimestamp reports ERR_CONNECT_TIMEOUT, while one answered
                        // at 30 s schedules the next query 1 s later.
                        if (mBlufiListener != null) {
                            mBlufiListener.onSendWifiFailure(ERR_CONNECT_TIMEOUT, "配置网络超时");
                        }
                    }else if (!mIsExit) {
                        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, 1000);
                    }
                }
            }
        });
    }

    /**
     * 解析用户绑定参数
     * @param jsonStr
     * @return
     */
    private DeviceBindInfo parseDeviceBindInfo(String jsonStr) {
        // Returns null when the JSON cannot be parsed, because Gson exceptions are swallowed here;
        // getBindResult treats null as a successful bind.
        DeviceBindInfo deviceBindInfo = null;
        try {
            Gson gson = GsonUtils.getGson();
            deviceBindInfo = gson.fromJson(jsonStr, DeviceBindInfo.class);
        } catch (Exception e) {
        }return deviceBindInfo;
    }

    /**
     * Diagnostic dump called only when the Wi-Fi service is not found. It reads EspBleHelper's
     * private mGatt field by reflection and logs the device and each discovered service UUID; any
     * failure, including a missing field or a null gatt, is caught and only printed.
     */
    @TargetApi(18)
    private void logEspBleHelper(EspBleHelper bleHelper) {
        Log.e(TAG, "bleHelper.getConnectState " + bleHelper.getConnectState());
        Class cls = bleHelper.getClass();
        try {
            Field field = cls.getDeclaredField("mGatt");
            field.setAccessible(true);
            BluetoothGatt obj = (BluetoothGatt)field.get(bleHelper);
            BluetoothDevice device = obj.getDevice();
            if (device != null){
                Log.e(TAG, "BluetoothDevice info: " + device.getAddress()+ " _ " + device.getName() + " _ " +device.getUuids());
            }else{
                Log.e(TAG, "BluetoothDevice is null");
            }
            List<BluetoothGattService> result = obj.getServices();
            if (result != null && !result.isEmpty()){
                for (BluetoothGattService gattService : result) {
                    Log.e(TAG, "BluetoothGattService " + gattService.getUuid());
                    if (BlufiConstants.UUID_WIFI_SERVICE.equals(gattService.getUuid())) {
                        Log.e(TAG, "Found UUID_WIFI_SERVICE");
                    }
                }

            }else{
                Log.e(TAG, "result isEmpty ");
            }
        }  catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 配置类接口
     * @return
     */
    @TargetApi(18)
    private ConfigureResult startConfigure() throws InterruptedException {
        // Runs the blocking BLE steps in order: connect GATT, find the Wi-Fi service, get the
        // write and notify characteristics, raise the MTU, negotiate security, then send params.
        // Each step needs the one before it, and a check of mIsExit between steps abandons the run
        // early with an empty result.
        Log.d(TAG, "xxj task start");
        ConfigureResult result = new ConfigureResult();
        if (!bleHelper.connectGatt(device)) {
            result.msg = "connect failed";
            result.success = false;
            return result;
        }
        Log.d(TAG, "xxj task connect suc");
        if (mIsExit) {
            return result;
        }

        BluetoothGattService gattService = bleHelper.discoverService(BlufiConstants.UUID_WIFI_SERVICE);
        if (gattService == null) {
            result.msg = "discover gatt service failed";
            result.success = false;
            logEspBleHelper(bleHelper);
            return result;
        }
        Log.d(TAG, "xxj task service suc");
        if (mIsExit) {
            return result;
        }

        BluetoothGattCharacteristic writeCharacteristic =
                gattService.getCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC);
        if (writeCharacteristic == null) {
            result.msg = "discover write characteristic failed";
            result.success = false;
            return result;
        }

        if (mIsExit) {
            return result;
        }

        BluetoothGattCharacteristic notifyCharacteristic =
                gattService.getCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC);
        if (notifyCharacteristic == null) {
            result.msg = "discover notification characteristic failed";
            result.success = false;
            return result;
        }

        if (mIsExit) {
            return result;
        }

        // requestMtu is only called on API 21 and later; older devices continue with the default
        // MTU.
        if (Build.VERSION.SDK_INT >= 21) {
            bleHelper.requestMtu(128);
        }
        Log.d(TAG, "xxj task mtu suc");
        // Fixed 200 ms pause after the MTU request before the communicator is built; if the thread
        // is interrupted, the InterruptedException reaches the worker's catch and is reported as
        // ERR_EXCEPTION.
        Thread.sleep(200);
        if (mIsExit) {
            return result;
        }

        BlufiCommunicator communicator =
                new BlufiCommunicator(bleHelper, writeCharacteristic, notifyCharacteristic);
        //限制单个发送包的最大长度
        communicator.setPostPackageLengthLimit(112);

        if (mIsExit) {
            return result;
        }

        // Security outcomes other than the four failure cases listed below fall through to the
        // Wi-Fi send.
        BlufiSecurityResult negotSecurity = communicator.negotiateSecurity();
        Log.d(TAG, "xxj task neg suc");
        switch (negotSecurity) {
            case POST_PGK_FAILED:
                result.msg = "negotiate post pgk failed";
                result.success = false;
                return result;
            case RECV_PV_FAILED:
                result.msg = "negotiate recv device pv failed";
                result.success = false;
                return result;
            case POST_SET_MODE_FAILED:
                result.msg = "negotiate post set mode failed";
                result.success = false;
                return result;
            case CHECK_FAILED:
                result.msg = "negotiate check failed";
                result.success = false;
                return result;
        }
        if (mIsExit) {
            return result;
        }
        Log.d(TAG, "xxj task config suc");
        // Maps the configure result code: 0 and -1 (timeout waiting for the device's Wi-Fi state)
        // both count as success, and -2 and -3 count as failure; any other code returns with msg
        // null and success false.
        int resultCode = communicator.configure(params).getResultCode();
        switch (resultCode) {
            case -1:
                result.msg = "receive wifi state timeout";
                result.success = true;
                return result;
            case -3:
                result.msg = "post wifi info failed";
                result.success = false;
                return result;
            case -2:
                result.msg = "receive wifi sstate parse data error";
                result.success = false;
                return result;
            case 0:
                result.msg = "completed";
                result.success = true;
                return result;
        }
        return result;
    }

    /**
     * 设置配网超时时间
     * @param connectWifiTimeout
     */
    public void setConnectWifiTimeout(int connectWifiTimeout) {
        // Only the success-path timeout check in getBindResult reads this value; the -5 error path
        // keeps the fixed CONNECT_WIFI_OUT_TIME.
        mConnectWifiTimeout = connectWifiTimeout;
    }

    /**
     * 获取wifi配置的结果
     * @param timeDelay
     */
    public void getWifiBindResult(int timeDelay) {
        // Starts polling without a BLE run. A negative delay becomes 5000 ms before the first
        // query and 0 queries at once; later queries follow at 1 s intervals.
        startTimestamp = System.currentTimeMillis();
        mIsExit = false;
        if (timeDelay < 0) {
            timeDelay = 5 * 1000;
        }
        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, timeDelay);
    }

    /**
     * 配网接口
     * @param device
     * @param params
     */
    public void startConfigure(BluetoothDevice device, BlufiConfigureParams params) {
        // device and params are kept in fields because the private startConfigure reads them on
        // the worker thread.
        this.device = device;
        this.params = params;
        if (mIsExit) {
            // stopConfigure quit the worker looper, so this run gets a new worker thread.
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            threadHandler = new Handler(thread.getLooper());
        }
        mIsExit = false;
        // Bluetooth being off is reported on the calling thread, and nothing is posted to the
        // worker.
        if (!checkBleIsOpen()) {
            if (mBlufiListener != null) {
                mBlufiListener.onSendWifiFailure(ERR_BLUETOOTH_NOT_OPEN, "手机蓝牙未打开");
            }
            return;
        }
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ConfigureResult result = startConfigure();
                    // The BLE link is closed after each run that returns without throwing,
                    // successful or not, and before the stop flag is checked.
                    bleHelper.close();
                    Log.d(TAG, "close");
                    if(result != null) {
                        Log.d(TAG, "[startConfigure] result.msg=" + result.msg + " success=" + result.success);
                    }
                    // A stop during the run ends here with no listener call and no polling.
                    if (mIsExit) {
                        return;
                    }
                    // Polling starts 1 s later whatever the BLE outcome, with the timeout window
                    // measured from now; on failure the listener also gets ERR_CONNECT_FAIL on the
                    // main thread while polling continues.
                    startTimestamp = System.currentTimeMillis();
                    mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, 1000);
                    if (result.success) {
                        Log.d(TAG, "send info success");
                    } else {
                        Log.d(TAG, "send info failure: " + result.msg);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBlufiListener != null) {
                                    mBlufiListener.onSendWifiFailure(ERR_CONNECT_FAIL, "连接设备失败");
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBlufiListener != null) {
                                mBlufiListener.onSendWifiFailure(ERR_EXCEPTION, e.getMessage());
                            }
                        }
                    });
                    // After an exception the worker looper quits; the next startConfigure starts a
                    // new worker thread.
                    release();
                }
            }
        });
    }

    /**
     * 设置监听
     * @param mBlufiListener
     */
    public void setBlufiListener(BlufiListener mBlufiListener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (mBlufiListener == null) {
            return;
        }
        this.mBlufiListener = mBlufiListener;
    }

    /**
     * 停止配置
     */
    public void stopConfigure() {
        // The flag is set first so the worker and any in-flight poll callback see it. Queued
        // worker tasks and main-thread polls are then dropped, while a BLE step that is already
        // running finishes and returns at its next mIsExit check.
        mIsExit = true;
        threadHandler.removeCallbacksAndMessages(null);
        // Quitting the looper is permanent; the next startConfigure starts a new worker thread.
        threadHandler.getLooper().quit();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放模块资源
     */
    public void release() {
        // Besides stopping, this clears the stored instance; getInstance builds a fresh helper on
        // each call either way.
        stopConfigure();
        instance = null;
    }
}
