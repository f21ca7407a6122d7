/*
 * Sealed one-tap provider choices; Geetest carries an optional auth code.
 */
package com.liulishuo.russell

sealed class OneTapProvider {

    data class Geetest(
        val token: String,
        val processId: String,
        val authCode: String?
    ) : OneTapProvider()

}
