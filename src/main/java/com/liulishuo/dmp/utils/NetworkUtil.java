/*
 * Inspects connectivity through the system ConnectivityManager and TelephonyManager. It classifies
 * the active connection as Wi-Fi or a 2G/3G/4G code, maps that code to a name from NetworkType,
 * and reports availability, the raw mobile subtype, the operator name and the DNS servers.
 * getNetworkTypeName depends on getNetworkCode. isNetworkAvailable keeps its manager in a static
 * field; every other method looks the service up again on each call. DNS lookup picks between link
 * properties and system properties depending on the API level.
 */
package com.liulishuo.dmp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.List;

public class NetworkUtil {


  /**
   * Set by the first isNetworkAvailable call that has a non-null context, then reused for every
   * later call to that method.
   */
  private static ConnectivityManager connectivityManager;

  /**
   * network type (2g/3g...)
   */
  public static int getNetworkCode(Context context, int value) {
    if (context == null) {
      return value;
    }

    // value is the fallback. It is returned unchanged for a null context, no active network, a
    // type that is neither Wi-Fi nor mobile, no telephony manager, or a telephony type not listed
    // below.
    int networkType = value;
    ConnectivityManager connectivity = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo info = connectivity.getActiveNetworkInfo();
    if (info == null) {
      return networkType;
    }

    int type = info.getType();
    if (type == ConnectivityManager.TYPE_WIFI) {
      networkType = NetworkType.CODE_WIFI;
    } else if (type == ConnectivityManager.TYPE_MOBILE) {
      TelephonyManager telephonyManager = getTelephonyManager(context);
      if (telephonyManager == null) {
        return networkType;
      }

      // This is -1 if the query threw. -1 matches no case, so the fallback is kept.
      int telephonyNetworkType = getTelephonyNetworkType(telephonyManager);

      // Groups radio technologies by generation, e.g. NETWORK_TYPE_HSPAP gives CODE_3G (3). IWLAN
      // is counted with LTE as 4G.
      switch (telephonyNetworkType) {
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_GSM:
        {
          networkType = NetworkType.CODE_2G;
          break;
        }
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        {
          networkType = NetworkType.CODE_3G;
          break;
        }
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_IWLAN: {
          networkType = NetworkType.CODE_4G;
          break;
        }
        default:
          break;
      }
    }

    return networkType;

  }

  /**
   * get net type name
   */
  public static String getNetworkTypeName(Context context) {
    String networkTypename;
    // Passing UNKNOWN as the fallback makes every unclassified case land in the default branch and
    // become "unknow".
    int netTypeCode = getNetworkCode(context, NetworkType.UNKNOWN);
    switch (netTypeCode) {
      case NetworkType.CODE_2G:
        networkTypename = NetworkType.NAME_2G;
        break;
      case NetworkType.CODE_3G:
        networkTypename = NetworkType.NAME_3G;
        break;
      case NetworkType.CODE_4G:
        networkTypename = NetworkType.NAME_4G;
        break;
      case NetworkType.CODE_WIFI:
        networkTypename = NetworkType.NAME_WIFI;
        break;
      default: {
        networkTypename = NetworkType.UNKNOWN_STRING;
        break;
      }
    }
    return networkTypename;
  }

  /**
   * is network available
   */
  public static boolean isNetworkAvailable(Context context) {
    // A null context is only looked at while nothing is cached. It then returns true, so
    // availability is assumed rather than reported as missing.
    if (connectivityManager == null) {
      if (context == null) {
        return true;
      }
      connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    if (connectivityManager == null) {
      return false;
    }

    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

    // A connection that is still being set up counts as available.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }


  /**
   * -1 stands for "no type": the manager is null or getNetworkType threw.
   */
  private static int getTelephonyNetworkType(TelephonyManager telephonyManager) {
    if (telephonyManager == null) {
      return -1;
    }

    int networkType = -1;
    try {
      networkType = telephonyManager.getNetworkType();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return networkType;
  }


  private static TelephonyManager getTelephonyManager(Context context) {
    TelephonyManager telephonyManager = null;
    try {
      telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return telephonyManager;
  }


  /**
   * A mobile connection yields its raw subtype integer as a decimal string, e.g. 13 becomes "13".
   * Wi-Fi yields "WIFI". No manager, no active network or any other type yields "unknow".
   */
  public static String getNetworkSubtype(Context context) {
    String NetworkSubtype = null;
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager != null) {
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo != null) {
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
          NetworkSubtype = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
          int subType = networkInfo.getSubtype();
          NetworkSubtype = "" + subType;
        } else {
          NetworkSubtype = NetworkType.UNKNOWN_STRING;
        }
      }
    }

    if (NetworkSubtype == null) {
      NetworkSubtype = NetworkType.UNKNOWN_STRING;
    }
    return NetworkSubtype;
  }

  /**
   * A null context, a missing service or any other exception gives "", just as an empty or null
   * operator name does.
   */
  public static String getOperatorName(Context context) {
    try {
      TelephonyManager telManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      String operatorName = telManager.getNetworkOperatorName();
      if (TextUtils.isEmpty(operatorName)) {
        operatorName = "";
      }
      return operatorName;
    } catch (Exception e) {
    }
    return "";
  }

  //DNS server
  public static String getDnsServers2(Context context) {
    String dnsServers = "";
    try {
      // API levels above 20 read DNS from each network's link properties; older ones parse system
      // properties. An exception in either path leaves the result as "".
      if (android.os.Build.VERSION.SDK_INT > 20) {
        dnsServers = getDnsServersFromNetworks(context);
      } else {
        dnsServers = getDnsServersFromProps();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dnsServers;
  }

  /**
   * Collects DNS addresses from every network whose type equals the active network's type, not
   * only from the active network. Each address is followed by a comma, so two servers give "a,b,"
   * with the trailing comma kept.
   */
  private static String getDnsServersFromNetworks(Context context) {
    StringBuffer dnsServers = new StringBuffer();
    if (context == null) {
      return dnsServers.toString();
    }

    ConnectivityManager connectivityManager = ((ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE));
    if (connectivityManager == null) {
      return dnsServers.toString();
    }

    // With no active network, active is null and the type comparison throws. getDnsServers2
    // catches that and returns "".
    NetworkInfo active = connectivityManager.getActiveNetworkInfo();
    Network[] networks = connectivityManager.getAllNetworks();
    for (Network network : networks) {
      NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
      if (networkInfo.getType() == active.getType()) {
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        List<InetAddress> DnsServers = linkProperties.getDnsServers();
        for (InetAddress server : DnsServers) {
          dnsServers.append(server.getHostAddress()).append(",");
        }
      }
    }
    return TextUtils.isEmpty(dnsServers) ? "" : dnsServers.toString();
  }

  /**
   * Runs the getprop command and reads its output line by line. Each entry has the form "[name]:
   * [value]".
   */
  private static String getDnsServersFromProps() {
    LineNumberReader lnr;
    StringBuffer dnsServers = new StringBuffer();
    try {
      java.lang.Process process = Runtime.getRuntime().exec("getprop");
      InputStream inputStream = process.getInputStream();
      lnr = new LineNumberReader(new InputStreamReader(inputStream));
      String line = "";

      while (null != (line = lnr.readLine())) {
        int split = line.indexOf("]: [");
        if (split == -1) {
          continue;
        }
        String property = line.substring(1, split);
        String value = line.substring(split + 4, line.length() - 1);

        // Keeps only property names ending in .dns or .dns1 through .dns4.
        if (property.endsWith(".dns") || property.endsWith(".dns1")
            || property.endsWith(".dns2") ||
            property.endsWith(".dns3") || property.endsWith(".dns4")) {
          // A value that cannot be resolved throws UnknownHostException, which is an IOException.
          // The catch sits outside the loop, so parsing stops there and the addresses already
          // collected are returned.
          InetAddress ip = InetAddress.getByName(value);
          if (ip == null) {
            continue;
          }


          String ip_hostAddress = ip.getHostAddress();
          if (ip_hostAddress == null || ip_hostAddress.length() == 0) {
            continue;
          }

          dnsServers.append(ip.getHostAddress()).append(",");

        }
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
    return TextUtils.isEmpty(dnsServers) ? "" : dnsServers.toString();
  }
}
