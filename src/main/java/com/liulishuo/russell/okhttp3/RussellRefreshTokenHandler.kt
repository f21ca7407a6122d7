/*
 * Holds an access token and a refresh token, receives authentication results and triggers
 * refreshes; needsRefresh defaults to false.
 */
package com.liulishuo.russell.okhttp3

import com.liulishuo.russell.AuthenticationResult

interface RussellRefreshTokenHandler {

    val token: String

    val refreshToken: String

    abstract class JavaApi : RussellRefreshTokenHandler

    fun onAuthenticated(result: AuthenticationResult)

    fun requestRefresh()

    fun needsRefresh(): Boolean = false
}
