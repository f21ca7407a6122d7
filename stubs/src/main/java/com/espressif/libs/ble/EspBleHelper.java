/*
 * Stand-in for Espressif's BLE helper (com.espressif.libs.ble.EspBleHelper), which no registry serves.
 * A plain blocking wrapper over Android's BluetoothGatt with only the calls the device SDK makes:
 * each call starts the GATT operation and waits for its callback.
 */
package com.espressif.libs.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class EspBleHelper {
    private static final long TIMEOUT_SECONDS = 10;

    private final Context context;
    private BluetoothGatt mGatt;
    private volatile int connectState = BluetoothProfile.STATE_DISCONNECTED;
    private final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> notifications = new LinkedBlockingQueue<>();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connectState = newState;
            events.offer(status == BluetoothGatt.GATT_SUCCESS ? newState : -1);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            events.offer(status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            events.offer(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            events.offer(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            notifications.offer(characteristic.getValue());
        }
    };

    public EspBleHelper(Context context) {
        this.context = context;
    }

    private Integer await() throws InterruptedException {
        return events.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public boolean connectGatt(BluetoothDevice device) throws InterruptedException {
        close();
        mGatt = device.connectGatt(context, false, callback);
        if (mGatt == null) {
            return false;
        }
        Integer state = await();
        return state != null && state == BluetoothProfile.STATE_CONNECTED;
    }

    public BluetoothGattService discoverService(UUID uuid) throws InterruptedException {
        if (mGatt == null || !mGatt.discoverServices()) {
            return null;
        }
        Integer status = await();
        if (status == null || status != BluetoothGatt.GATT_SUCCESS) {
            return null;
        }
        return mGatt.getService(uuid);
    }

    public boolean requestMtu(int mtu) throws InterruptedException {
        if (mGatt == null || !mGatt.requestMtu(mtu)) {
            return false;
        }
        Integer status = await();
        return status != null && status == BluetoothGatt.GATT_SUCCESS;
    }

    public boolean setNotification(BluetoothGattCharacteristic characteristic) {
        return mGatt != null && mGatt.setCharacteristicNotification(characteristic, true);
    }

    public boolean write(BluetoothGattCharacteristic characteristic, byte[] data) throws InterruptedException {
        if (mGatt == null) {
            return false;
        }
        characteristic.setValue(data);
        if (!mGatt.writeCharacteristic(characteristic)) {
            return false;
        }
        Integer status = await();
        return status != null && status == BluetoothGatt.GATT_SUCCESS;
    }

    /**
     * Waits for the next notification from the device; null on timeout.
     */
    public byte[] readNotification(long timeoutMillis) throws InterruptedException {
        return notifications.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public int getConnectState() {
        return connectState;
    }

    public void close() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        connectState = BluetoothProfile.STATE_DISCONNECTED;
        events.clear();
        notifications.clear();
    }
}
