/*
 * Stand-in for the BluFi library's configure reply, which no registry serves. Result codes as the
 * device SDK reads them: 0 done, -1 no Wi-Fi state from the device in time, -2 unreadable state,
 * -3 sending the Wi-Fi settings failed.
 */
package com.esp.iot.blufi.communiation.response;

public class BlufiConfigureResult {
    private final int resultCode;

    public BlufiConfigureResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
