/*
 * Stand-in for Espressif's network helper (com.espressif.libs.net.NetUtil), which no registry serves.
 * Only the Wi-Fi channel lookup that the app calls.
 */
package com.espressif.libs.net;

public class NetUtil {
    /**
     * Wi-Fi channel for a frequency in MHz (2.4 GHz and 5 GHz bands); -1 when it is neither.
     */
    public static int getWifiChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2407) / 5;
        }
        if (frequency >= 5170 && frequency <= 5825) {
            return (frequency - 5000) / 5;
        }
        return -1;
    }
}
