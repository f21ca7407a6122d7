/*
 * Collects the integer result codes of the Ali one-tap login flow as compile-time constants.
 */
package com.liulishuo.russell.ui.phone_auth.ali

object AliPhoneAuthApi {

    // 阿里一键登录流程中的结果码
    object Code {
        const val PENDING = 8000
        const val CANCELLED = 6000

        const val ERROR_NOT_SUPPORTED = -10001

        const val ERROR_TIMEOUT = -72931
        const val ERROR_NETWORK = -72932

        const val SUCCESS_SECONDARY = 200060

        const val ERROR_CANCEL_ALT = -72934
        const val ERROR_FAILED = -72933
    }


}
