/*
 * Exposes Wechat authorization as a single generic step: authorize hands the signature-check flag
 * and a Context to step1, and cancel delegates.
 */
package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.api.generic.GenericApi0
import com.liulishuo.russell.api.generic.GenericApi1

class PredefWechatApi(
        val genericApi: GenericApi1<Boolean>
) : GenericApi0 {

    fun authorize(checkSig: Boolean, android: Context) {
        genericApi.step1(checkSig, android)
    }

    override fun cancel() {
        genericApi.cancel()
    }
}
