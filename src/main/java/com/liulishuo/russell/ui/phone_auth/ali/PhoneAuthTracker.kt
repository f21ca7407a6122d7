/*
 * Hooks for tracking clicks on the switch link and the QQ, Wechat, Weibo, Huawei and Email
 * buttons.
 */
package com.liulishuo.russell.ui.phone_auth.ali

interface PhoneAuthTracker {
    fun clickSwitchHyperlink()
    fun clickQQButton()
    fun clickWechatButton()
    fun clickWeiboButton()
    fun clickHuaweiButton()
    fun clickEmailButton()
}
