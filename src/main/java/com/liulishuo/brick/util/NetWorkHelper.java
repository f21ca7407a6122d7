/*
 * Classifies the active network of a context. Availability means only "connected", and the type
 * check goes from no network to Wi-Fi, then other transports, then the mobile subtype table. Both
 * public methods use one private lookup that returns null on any failure, which they read as no
 * network.
 */
package com.liulishuo.brick.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.liulishuo.brick.model.IntEnum;

public class NetWorkHelper {

    public enum NetWorkType implements IntEnum {
        /**
         * Each constant carries an explicit int, so the number toInt reports does not depend on
         * declaration order.
         */
        NET_NONE(0), NET_WIFI(1), NET_2G(2), NET_3G(3), NET_4G(4), NET_5G(5), NET_UNKNOWN(6);

        private final int value;

        NetWorkType(int value) {
            this.value = value;
        }

        @Override
        public int toInt() {
            return value;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetWorkType getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as none, just like a missing one.
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NET_WIFI;
        }
        // Any connected transport other than Wi-Fi or mobile, such as Ethernet, is reported as
        // unknown rather than none.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NET_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetWorkType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetWorkType.NET_5G;
            // Mobile subtypes not listed here, including NETWORK_TYPE_UNKNOWN, fall through to
            // unknown.
            default:
                return NetWorkType.NET_UNKNOWN;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // An exception from the system service, for example a missing network-state permission,
        // yields null instead of propagating.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
