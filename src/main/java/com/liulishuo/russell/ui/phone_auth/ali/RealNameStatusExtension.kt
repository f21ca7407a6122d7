/*
 * Read-only view of real-name status: a nullable non-skippable flag and nullable phone info.
 */
package com.liulishuo.russell.ui.phone_auth.ali

interface RealNameStatusExtension {
    val forceNonSkippable: Boolean?

    val aliLoginPhoneInfo: AliLoginPhoneInfo?
}
