/*
 * Integer codes and display names for connection classes. Each generation name is built from its
 * code, so NAME_3G is "3G"; Wi-Fi uses code 100 and unknown uses -1.
 */
package com.liulishuo.dmp.utils;

public class NetworkType {

  public static final int UNKNOWN = -1;
  public static final int CODE_2G = 2;
  public static final int CODE_3G = 3;
  public static final int CODE_4G = 4;
  public static final int CODE_WIFI = 100;

  public static final String UNKNOWN_STRING = "unknow";
  public static final String NAME_WIFI = "WIFI";
  public static final String NAME_2G = CODE_2G + "G";
  public static final String NAME_3G = CODE_3G + "G";
  public static final String NAME_4G = CODE_4G + "G";

}
