/*
 * Collects device details as plain strings: every non-loopback address on every network interface,
 * and the SIM's line number. Each falls back to "" when the system call fails or returns nothing.
 * It keeps no state between calls.
 */
package com.liulishuo.dmp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneStatusUtil {

  private static final String TAG = "LLS.DMP.Phone";

  public static final String UNKNOWN_VALUE = "unknow";

  private static final String MOCK_MAC_ADDRESS = "02:00:00:00:00:00";


  /**
   * Joins addresses in interface order, separated by ", ". IPv4 addresses get the suffix "%ipv4",
   * so one IPv4 and one IPv6 address give "a.b.c.d%ipv4, <v6>".
   */
  public static String getIpAddresses() {
    String ipAddress = "";
    try {
      StringBuffer address = new StringBuffer();

      for (Enumeration<NetworkInterface> en = NetworkInterface
          .getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface netInterface = en.nextElement();
        for (Enumeration<InetAddress> enIp = netInterface.getInetAddresses();
            enIp.hasMoreElements(); ) {
          InetAddress inetAddress = enIp.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            // ipAddress is reused as the per-address scratch value. After the loops it is
            // overwritten with the joined result.
            ipAddress = inetAddress.getHostAddress();

            if (TextUtils.isEmpty(ipAddress)) {
              continue;
            }
            if (inetAddress instanceof Inet4Address) {
              ipAddress = ipAddress + "%ipv4";
            }

            if (address.length() == 0) {
              address.append(ipAddress);
            } else {
              address.append(", ").append(ipAddress);
            }
          }
        }
      }
      ipAddress = address.toString();
    } catch (SocketException ex) {
      ipAddress = "";
    }
    if (TextUtils.isEmpty(ipAddress)) {
      ipAddress = "";
    }
    return ipAddress;
  }

  /**
   * get phone number
   */
  public static String getPhoneNumber(Context context) {
    try {
      TelephonyManager phoneMgr = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      String no = phoneMgr.getLine1Number();
      if (TextUtils.isEmpty(no)) {
        no = "";
      }
      return no;
    } catch (Exception e) {
    }
    return "";
  }
}
