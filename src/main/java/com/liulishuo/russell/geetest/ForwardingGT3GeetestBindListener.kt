/*
 * Wraps an optional GT3GeetestBindListener so that every callback runs the base class behaviour
 * first and then passes the call on to the wrapped listener. Subclasses can override single
 * callbacks and still keep the forwarding. Void callbacks call super before the delegate, so the
 * base behaviour runs even when listener is null. Value-returning callbacks use the delegate's
 * answer and fall back to super when there is no listener or its answer is null.
 */
package com.liulishuo.russell.geetest

import com.geetest.sdk.Bind.GT3GeetestBindListener
import org.json.JSONObject

open class ForwardingGT3GeetestBindListener(val listener: GT3GeetestBindListener?) :
    GT3GeetestBindListener() {

    override fun gt3CloseDialog(flag: Int) {
        super.gt3CloseDialog(flag)

        listener?.gt3CloseDialog(flag)
    }

    /**
     * A null map from the delegate counts as no answer, so the base class's map is returned
     * instead.
     */
    override fun gt3CaptchaApi1(): Map<String, String>? =
        listener?.gt3CaptchaApi1() ?: super.gt3CaptchaApi1()

    override fun gt3DialogSuccessResult(result: String?) {
        super.gt3DialogSuccessResult(result)

        listener?.gt3DialogSuccessResult(result)
    }

    override fun gt3SecondResult(): Map<String, String>? =
        listener?.gt3SecondResult() ?: super.gt3SecondResult()

    override fun gt3GetDialogResult(result: String?) {
        super.gt3GetDialogResult(result)

        listener?.gt3GetDialogResult(result)
    }

    override fun gt3GetDialogResult(status: Boolean, result: String?) {
        super.gt3GetDialogResult(status, result)

        listener?.gt3GetDialogResult(status, result)
    }

    /**
     * super is used only when listener is null, because the delegate's Boolean result is never
     * null.
     */
    override fun gt3SetIsCustom(): Boolean =
        listener?.gt3SetIsCustom() ?: super.gt3SetIsCustom()

    override fun gt3DialogReady() {
        super.gt3DialogReady()

        listener?.gt3DialogReady()
    }

    override fun gt3GeetestStatisticsJson(json: JSONObject?) {
       super.gt3GeetestStatisticsJson(json)

        listener?.gt3GeetestStatisticsJson(json)
    }

    override fun gt3FirstResult(result: JSONObject?) {
        super.gt3FirstResult(result)

        listener?.gt3FirstResult(result)
    }

    override fun gt3DialogOnError(error: String?) {
        super.gt3DialogOnError(error)

        listener?.gt3DialogOnError(error)
    }
}
