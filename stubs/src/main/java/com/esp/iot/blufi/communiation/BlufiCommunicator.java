/*
 * Stand-in for the BluFi library's communicator (com.esp.iot.blufi.communiation.BlufiCommunicator),
 * which no registry serves. A plain device link: it negotiates no encryption and writes the Wi-Fi
 * settings as simple frames ([type][sequence][length][payload], cut to the package limit) to the
 * write characteristic, then waits for the device's Wi-Fi state on the notification characteristic.
 */
package com.esp.iot.blufi.communiation;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.esp.iot.blufi.communiation.response.BlufiConfigureResult;
import com.esp.iot.blufi.communiation.response.BlufiSecurityResult;
import com.espressif.libs.ble.EspBleHelper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BlufiCommunicator {
    static final int TYPE_OP_MODE = 1;
    static final int TYPE_SSID = 2;
    static final int TYPE_PASSWORD = 3;
    static final int TYPE_CHANNEL = 4;
    static final int TYPE_MESH_ID = 5;
    static final int TYPE_END = 6;
    private static final long STATE_TIMEOUT_MILLIS = 10000;

    private final EspBleHelper bleHelper;
    private final BluetoothGattCharacteristic writeCharacteristic;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private int postPackageLengthLimit = 20;
    private int sequence;

    public BlufiCommunicator(EspBleHelper bleHelper, BluetoothGattCharacteristic writeCharacteristic,
                             BluetoothGattCharacteristic notifyCharacteristic) {
        this.bleHelper = bleHelper;
        this.writeCharacteristic = writeCharacteristic;
        this.notifyCharacteristic = notifyCharacteristic;
    }

    public void setPostPackageLengthLimit(int limit) {
        this.postPackageLengthLimit = limit;
    }

    /**
     * No encryption is negotiated: the link only has to be up and take notifications.
     */
    public BlufiSecurityResult negotiateSecurity() {
        if (bleHelper.getConnectState() != BluetoothProfile.STATE_CONNECTED) {
            return BlufiSecurityResult.POST_PGK_FAILED;
        }
        if (!bleHelper.setNotification(notifyCharacteristic)) {
            return BlufiSecurityResult.POST_SET_MODE_FAILED;
        }
        return BlufiSecurityResult.SUCCESS;
    }

    public BlufiConfigureResult configure(BlufiConfigureParams params) throws InterruptedException {
        boolean sent = post(TYPE_OP_MODE, new byte[]{(byte) params.getOpMode()})
                && post(TYPE_SSID, bytes(params.getStaSSID()))
                && post(TYPE_PASSWORD, bytes(params.getStaPassword()))
                && post(TYPE_CHANNEL, new byte[]{(byte) params.getWifiChannel()})
                && (params.getMeshID() == null || post(TYPE_MESH_ID, params.getMeshID()))
                && post(TYPE_END, new byte[]{(byte) params.getConfigureSequence()});
        if (!sent) {
            return new BlufiConfigureResult(-3);
        }
        if (!params.isStaRespRequire()) {
            return new BlufiConfigureResult(0);
        }
        byte[] state = bleHelper.readNotification(STATE_TIMEOUT_MILLIS);
        if (state == null) {
            return new BlufiConfigureResult(-1);
        }
        return new BlufiConfigureResult(state.length == 0 ? -2 : 0);
    }

    private static byte[] bytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Each frame has a three-byte head of type, sequence and length, and a long payload is simply
     * cut into chunks. The BluFi protocol's frames also carry a frame-control byte, a checksum
     * when asked for, and a fragment flag with the total length. Their type byte also splits into
     * type and subtype. This stub writes none of those.
     */
    private boolean post(int type, byte[] payload) throws InterruptedException {
        int chunk = Math.max(1, postPackageLengthLimit - 3);
        int offset = 0;
        do {
            int length = Math.min(chunk, payload.length - offset);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(type);
            frame.write(sequence++ & 0xff);
            frame.write(length);
            frame.write(payload, offset, length);
            if (!bleHelper.write(writeCharacteristic, frame.toByteArray())) {
                return false;
            }
            offset += length;
        } while (offset < payload.length);
        return true;
    }
}
