/*
 * Carries the real-name status and token that BindMobileIntentTransformer turns into an Intent.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.RealName

data class BindMobileResult(
    val realNameStatus: RealName.Status,
    val token: String
)
