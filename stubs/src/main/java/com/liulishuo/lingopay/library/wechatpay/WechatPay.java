// Stand-in for the lingopay library's WeChat Pay (com.liulishuo.lingopay): billing is not rebuilt.
// A payment request starts no payment and the order stays unpaid.
package com.liulishuo.lingopay.library.wechatpay;

import android.app.Activity;

public class WechatPay {
    private final String appId;

    private WechatPay(String appId) {
        this.appId = appId;
    }

    public static WechatPay getInstance(Activity activity, String appId) {
        return new WechatPay(appId);
    }

    /** Requests payment of {@code orderId}: nothing is paid. */
    public void pay(int orderId) {
    }
}
