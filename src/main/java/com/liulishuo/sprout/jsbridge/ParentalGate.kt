package com.liulishuo.sprout.jsbridge

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.showDialogSafe
import com.liulishuo.sprout.view.ParentalGateDialog

class ParentalGate(private var activity: Activity) : IParentalGate {
    private val handler = Handler(Looper.getMainLooper())

    override fun verifyParentalGate(description: String?, callback: IParentalGate.ParentalGateCallback) {
        if (ParentalGateJsBridge.canShow()) {
            handler.post {
                val parentalGateDialog = ParentalGateDialog(activity)
                if (parentalGateDialog.isShowing) {
                    callback.onError(IParentalGate.CallInProgressException())
                    ParentalGateJsBridge.setShowing(true)
                    return@post
                }

                // setup description dialog
                parentalGateDialog.setGateCancelable(true)
                if (description != null) {
                    parentalGateDialog.description = description
                    if (description.length > 18) {
                        callback.onError(IParentalGate.InvalidDescriptionException())
                        ParentalGateJsBridge.setShowing(true)
                        return@post
                    }
                }

                parentalGateDialog.setParentalGateInterface(object : ParentalGateDialog.ParentalGateInterface {
                    override fun onClose() {
                        callback.onFailed()
                        ParentalGateJsBridge.setShowing(true)
                        UmsHelper.trackAction(
                            "pg_close", HashMap()
                        )
                    }

                    override fun onSelect(result: Int, retryCount: Int, timeElapsed: Long) {
                        UmsHelper.trackAction(
                            "pg_select",
                            mapOf(
                                "result" to result.toString(),
                                "retrycount" to retryCount.toString(),
                                "timeelapsed" to timeElapsed.toString()
                            )
                        )
                        if (result == 1) {
                            callback.onPassed()
                            ParentalGateJsBridge.setShowing(true)
                        }
                    }

                    override fun onShow() {
                        UmsHelper.trackAction(
                            "pg_show", HashMap()
                        )
                    }
                })
                parentalGateDialog.showDialogSafe()
                ParentalGateJsBridge.setShowing(false)
            }
        }
    }
}
