/*
 * Wraps a LoginPhoneInfo in an AliLoginPhoneInfo, exposed as a plain function object.
 */
package com.liulishuo.russell.ui.phone_auth.ali

object AliLoginPhoneInfoFactory : (LoginPhoneInfo) -> AliLoginPhoneInfo {
    override fun invoke(p1: LoginPhoneInfo): AliLoginPhoneInfo = AliLoginPhoneInfo(p1)
}
