package com.liulishuo.russell.ui.phone_auth.ali

import android.text.TextUtils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object TokenValidator : Function<TokenRet, SingleSource<out TokenRet>> {
	
	override fun apply(t: TokenRet): SingleSource<out TokenRet> {
		return validateToken(t)
	}

	// Passes the token on only when both the token and the process id are present.
	fun validateToken(tokenRet: TokenRet): SingleSource<out TokenRet> {
		// Either field empty fails the chain with the "empty token" error, so downstream code can
		// rely on both being present.
		return if (TextUtils.isEmpty(tokenRet.token) || TextUtils.isEmpty(tokenRet.processId)) {
			Single.error(GeeTestPhoneAuthGetLoginTokenFailed(null, "empty token"))
		} else {
			Single.just(tokenRet)
		}
	}

}
