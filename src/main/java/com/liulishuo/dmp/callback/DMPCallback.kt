/*
 * Reports the outcome of a call through one of three methods; implementers must override onSuccess
 * and onError.
 */
package com.liulishuo.dmp.callback

import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.FailureResult
import com.liulishuo.dmp.model.SuccessResult

interface DMPCallback {
    fun onSuccess(result: SuccessResult)

    /**
     * The default body is empty, so a failure is silently ignored unless an implementer overrides
     * this method.
     */
    fun onFailure(failureResult: FailureResult) {}

    fun onError(error: ErrorResult)
}
