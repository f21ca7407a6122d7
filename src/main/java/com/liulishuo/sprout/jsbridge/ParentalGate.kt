/*
 * Shows a parental gate dialog on the main thread and reports the outcome through the callback.
 * The shared flag ParentalGateJsBridge.enabled acts as a gate: a call does anything only while it
 * is true. The flag is cleared after the dialog is shown and set back to true on an error, a
 * cancel or a pass. A description longer than 18 characters is rejected before the dialog appears.
 * Show, cancel and every answer attempt are tracked as analytics actions.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.ParentalGateDialog

class ParentalGate(private var activity: Activity) : IParentalGate {
    /**
     * Dialog work is posted to the main looper, so the dialog is created and shown on the UI
     * thread whichever thread calls in.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun verifyParentalGate(description: String?, callback: IParentalGate.ParentalGateCallback) {
        // While the flag is false, the call returns without invoking the callback at all.
        if (ParentalGateJsBridge.enabled) {
            handler.post {
                val parentalGateDialog = ParentalGateDialog(activity)
                if (parentalGateDialog.isShowing) {
                    callback.onError(IParentalGate.CallInProgressException())
                    ParentalGateJsBridge.enabled = true
                    return@post
                }

                // setup description dialog
                parentalGateDialog.setCancelable(true)
                if (description != null) {
                    parentalGateDialog.setInvalidDescription(description)
                    // An 18-character description is accepted, but a 19-character one fails with
                    // InvalidDescriptionException and no dialog is shown.
                    if (description.length > 18) {
                        callback.onError(IParentalGate.InvalidDescriptionException())
                        ParentalGateJsBridge.enabled = true
                        return@post
                    }
                }

                parentalGateDialog.setParentalGateInterface(object : ParentalGateDialog.ParentalGateInterface {
                    // Cancelling reports failure and re-enables the gate, so another call can
                    // proceed.
                    override fun onCancel() {
                        callback.onFailed()
                        ParentalGateJsBridge.enabled = true
                        UmsHelper.trackAction(
                            "pg_close", HashMap()
                        )
                    }

                    // Every attempt is tracked, but only result 1 passes and re-enables the gate.
                    // Any other result calls nothing and leaves the flag false.
                    override fun onResult(result: Int, retryCount: Int, timeElapsed: Long) {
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
                            ParentalGateJsBridge.enabled = true
                        }
                    }

                    override fun onShow() {
                        UmsHelper.trackAction(
                            "pg_show", HashMap()
                        )
                    }
                })
                parentalGateDialog.showSafe()
                // The flag is cleared only after showSafe, and only on this path. Both
                // early-return paths above leave it true.
                ParentalGateJsBridge.enabled = false
            }
        }
    }
}
