/*
 * Shared constants: the integer codes that content classes return from getShareWay, and the string
 * keys of the user-info map that QQLoginManager passes to PlatformActionListener.onComplete.
 */
package com.liulishuo.share.data;

public class ShareConstants {

    // 分享类型
    public static final int SHARE_TYPE_LINK = 1;
    public static final int SHARE_TYPE_PIC = 2;
    public static final int SHARE_TYPE_WECHAT_FRIENDS = 3;
    public static final int SHARE_TYPE_WECHAT_TIMELINE = 4;
    public static final int SHARE_TYPE_QZONE = 5;
    public static final int SHARE_TYPE_MINI_PROGRAM = 6;

    // user info key
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SEX = "sex";
    public static final String KEY_HEAD_IMG_URL = "headimgurl";
    public static final String KEY_UNION_ID = "unionid";
    public static final String KEY_ACCESS_TOKEN = "access_token";

}
