/*
 * Declares a parental gate check with an optional tip; the callback separates passed, failed and
 * error, and ParentalGateException subclasses cover an invalid description or a call already
 * running.
 */
package com.liulishuo.sprout.jsbridge

interface IParentalGate {

    interface ParentalGateCallback {
        fun onPassed()

        fun onFailed()

        fun onError(e: Throwable)
    }

    fun verifyParentalGate(verifyTip: String?, callback: ParentalGateCallback)

    open class ParentalGateException(cause: Throwable? = null) : Exception(cause)

    class InvalidDescriptionException(cause: Throwable? = null) : ParentalGateException(cause)

    class CallInProgressException(cause: Throwable? = null) : ParentalGateException(cause)
}
