/*
 * Receives a DMP outcome: optional resource data plus success details, or an error.
 */
package com.liulishuo.sprout.dmp

import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.SuccessResult

interface DMPDataCallback {
    fun onSuccess(resourceData: DMPManager.DMPResourceData?, result: SuccessResult)

    fun onError(error: ErrorResult)
}
