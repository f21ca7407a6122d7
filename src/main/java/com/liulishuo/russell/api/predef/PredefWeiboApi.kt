/*
 * Adapts a two-step generic API for Weibo: step1 takes an Activity, step2 takes a Boolean result
 * flag, and cancel delegates.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.api.generic.GenericApi0
import com.liulishuo.russell.api.generic.GenericApi2

class PredefWeiboApi(
        val genericApi: GenericApi2<Activity, Boolean>
) : GenericApi0 {

    /**
     * The same activity is passed both as the step input and as the Context.
     */
    fun authorize(activity: Activity) {
        genericApi.step1(activity, activity)
    }

    fun deliverResult(resultOk: Boolean, android: Context) {
        genericApi.step2(resultOk, android)
    }

    override fun cancel() {
        genericApi.cancel()
    }
}
