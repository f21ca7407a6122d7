/*
 * Adapts ShareListener events to a ShareCallback: a failure is reported as a WebErrorModel built
 * from code 101 and the web_share_failed string, while success, cancel and start are ignored.
 */
package com.liulishuo.sprout.web

import android.app.Activity
import com.liulishuo.share.util.ShareListener
import com.liulishuo.sprout.R

class WXShareListener(activity: Activity, callback: WebJsBridgeHandler.ShareCallback) : ShareListener {
    var shareCallback = callback
    var activity = activity

    /**
     * The incoming code and exception are discarded.
     */
    override fun onFailure(code: Int, e: java.lang.Exception?) {
        shareCallback.onShareFailed(
            WebErrorModel(
                101,
                activity.getString(R.string.web_share_failed)
            )
        )
    }

    override fun onSuccess(code: Int) {
    }

    override fun onCancel(code: Int) {}

    override fun onStart(code: Int) {}

}
