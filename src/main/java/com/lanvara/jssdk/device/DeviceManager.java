/*
 * Wraps the lower-level device manager for callers of this SDK layer: each request method checks
 * its arguments, returns false without sending anything if they fail, and otherwise forwards the
 * call with an adapter listener that turns each ResultSupport into a Result before handing it to
 * the caller's listener. Bluetooth network setup takes a separate path through a BlufiHelper,
 * which startConfigure fetches, configures and starts, and which stopConfigure later reuses. A
 * true return means only that the request was handed on; the outcome arrives later through the
 * listener.
 */
package com.lanvara.jssdk.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.jssdk.StpSDK;
import com.esp.iot.blufi.communiation.BlufiConfigureParams;

/**
 * Control device.
 */

public class DeviceManager {

    private static final String TAG = DeviceManager.class.getSimpleName();

    /**
     * Created once in the constructor and used by every request method except the Bluetooth
     * configuration pair.
     */
    private com.lanvara.sdk.device.DeviceManager sdkDeviceManager;
    /**
     * Stays null until startConfigure passes its checks; stopConfigure reads it to stop the helper
     * that the last configuration used.
     */
    private BlufiHelper blufiHelper;


    public DeviceManager() {
        // The context is read from the StpSDK singleton once, here, and handed to the lower-level
        // manager for this object's lifetime.
        Context context = StpSDK.getInstance().getContext();
        sdkDeviceManager = new com.lanvara.sdk.device.DeviceManager(context);
    }

    /**
     * 切换设备音量
     */
    public boolean changeDeviceVolume(int volume, final ResultListener resultListener) {
        // Volume must lie in 0 to 100 inclusive, so 100 is sent while 101 or -1 returns false and
        // the listener is never called.
        if (volume < 0 || volume > 100 || resultListener == null) {
            return false;
        }
        sdkDeviceManager.changeDeviceVolume(volume, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                // Success results are converted with Result.ResultSupport2Result before reaching
                // the caller; the error branch below forwards code and message unchanged.
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }

    /**
     * 查询绑定信息
     */
    public boolean getDeviceBindInfo(final ResultListener resultListener) {
        if (resultListener == null) {
            return false;
        }

        sdkDeviceManager.getDeviceBindInfo(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }

    /**
     * 获取设备详情
     */
    public boolean getDeviceDetail(final ResultListener resultListener) {
        if (resultListener == null) {
            return false;
        }

        sdkDeviceManager.getDeviceDetail(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }

    /**
     *  得到设备列表
     */
    public boolean getDeviceList(boolean onlyFetchBleDevice, final ResultListener resultListener) {
        if (resultListener == null) {
            return false;
        }

        // The flag is passed through as is; this layer does no filtering of its own.
        sdkDeviceManager.getDeviceList(onlyFetchBleDevice, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }

    /**
     *  获取硬件信息
     */
    public boolean getHardwareInfo(final ResultListener resultListener) {
        if (resultListener == null) {
            return false;
        }

        sdkDeviceManager.getDeviceHardwareInfo(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }

    /**
     *  修改设备注册的名称
     */
    public boolean modifyDeviceName(String newDeviceName, final ResultListener resultListener) {
        // TextUtils.isEmpty rejects both null and an empty name, so neither reaches
        // updateDeviceName.
        if (TextUtils.isEmpty(newDeviceName) || resultListener == null) {
            return false;
        }

        sdkDeviceManager.updateDeviceName(newDeviceName, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });
        return true;
    }

    /**
     * 开始蓝牙配网
     * @param device 蓝牙设备
     * @param params 配网参数
     * @param connectWifiTimeout 设置连接wifi的超时时间
     */
    public boolean startConfigure(Context context, BluetoothDevice device, BlufiConfigureParams params,
                                  int connectWifiTimeout, final ResultListener resultListener) {
        if (resultListener == null || context == null) {
            return false;
        }

        // The helper is fetched with the context given here, not the one from StpSDK, and kept in
        // the field so stopConfigure can reach it.
        blufiHelper = BlufiHelper.getInstance(context);
        // Only a positive timeout is applied; the four-argument overload passes 0, which skips
        // this call and leaves whatever timeout the helper already has.
        if (connectWifiTimeout > 0) {
            blufiHelper.setConnectWifiTimeout(connectWifiTimeout);
        }
        // A new listener bound to this call's resultListener is set on every start, before the
        // helper starts, so outcomes of this run go to this call's listener.
        blufiHelper.setBlufiListener(new BlufiHelper.BlufiListener() {

            @Override
            public void onSendWifiFailure(int retryCount, String errorMsg) {
                // The retry count is passed in the error-code position, so callers receive it as
                // the code of onError.
                resultListener.onError(retryCount, errorMsg);
            }

            @Override
            public void onSendWifiSuccessful() {
                // Success here carries no server payload; the caller gets a new Result whose
                // result field is 0.
                Result result = new Result();
                result.setResult(0);
                resultListener.onSuccess(result);
            }
        });
        blufiHelper.startConfigure(device, params);
        return true;
    }

    /**
     * 开始蓝牙配网
     * @param device 蓝牙设备
     * @param params 配网参数
     */
    public boolean startConfigure(Context context, BluetoothDevice device, BlufiConfigureParams params,
                                  final ResultListener resultListener) {
        // Delegates with a timeout of 0, which the method above treats as leaving the helper's
        // timeout unchanged.
        return startConfigure(context, device, params, 0, resultListener);
    }

    /**
     * 停止配网
     */
    public void stopConfigure() {
        // Does nothing if startConfigure has never run, because blufiHelper is only
        // assigned there.
        if (blufiHelper != null) {
            blufiHelper.stopConfigure();
        }
    }

    /**
     * 解除设备绑定
     */
    public boolean unbindDevice(final ResultListener resultListener) {
        if (resultListener == null) {
            return false;
        }

        // Unbinding maps to deleteDevice on the lower-level manager, which takes only the
        // listener.
        sdkDeviceManager.deleteDevice(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });

        return true;
    }
}
