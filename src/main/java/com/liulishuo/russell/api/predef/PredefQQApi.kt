/*
 * Wraps a two-step generic API for QQ: both authorize variants build a QQAuthorize input for
 * step1, deliverResult passes a result flag to step2, and cancel delegates directly.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.russell.api.generic.GenericApi0
import com.liulishuo.russell.api.generic.GenericApi2
import com.liulishuo.russell.qq.QQAuthorize

class PredefQQApi(
        val genericApi: GenericApi2<QQAuthorize.Input, Boolean>
) : GenericApi0 {

    /**
     * The Context for step1 comes from the separate android argument, not from the fragment.
     */
    fun authorize(fragment: Fragment, checkSig: Boolean = false, android: Context) {
        genericApi.step1(QQAuthorize.Input.FragmentInput(fragment, checkSig), android)
    }

    /**
     * The activity also serves as the Context for step1.
     */
    fun authorizeFromActivity(activity: Activity, checkSig: Boolean = false) {
        genericApi.step1(QQAuthorize.Input.ActivityInput(activity, checkSig), activity)
    }

    fun deliverResult(resultOk: Boolean, android: Context) {
        genericApi.step2(resultOk, android)
    }

    override fun cancel() {
        genericApi.cancel()
    }
}
