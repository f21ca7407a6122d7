package com.lanvara.sdk.base.utils;

public class Util {
    /**
     * 去掉手机号中的空格、横线和+86前缀
     */
    public static String getPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String number = phone.replace(" ", "").replace("-", "");
        return number.startsWith("+86") ? number.substring(3) : number;
    }
}
