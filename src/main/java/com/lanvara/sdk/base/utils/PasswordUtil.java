package com.lanvara.sdk.base.utils;

import com.lanvara.appcommon.util.MD5Util;

public class PasswordUtil {
    /**
     * 密码加盐后取MD5，与重置密码、修改手机号时的算法相同
     */
    public static String getJuanPassword(String password) {
        return MD5Util.md5("geG^_s[3Kl" + password);
    }
}
