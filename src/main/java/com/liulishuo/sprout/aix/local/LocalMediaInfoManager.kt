/*
 * Forwards segment phase changes from LocalManager to the bridge's info callback, always tagged
 * with the fixed stream id "streamId". refresh() clears the callback, so later phase changes are
 * dropped while the LocalManager listener stays registered.
 */
package com.liulishuo.sprout.aix.local

import com.liulishuo.lingococos2dx.aix.bridge.IMediaInfoManager

class LocalMediaInfoManager : IMediaInfoManager {
    private var callback: ((String, String) -> Unit)? = null

    override fun setInfoListener(callback: (String, String) -> Unit) {
        this.callback = callback
        LocalManager.setSegmentPhaseListener(object : LocalSegmentPhaseListener {
            override fun onPhaseChanged(content: String) {
                this@LocalMediaInfoManager.callback?.invoke("streamId", content)
            }
        })
    }

    override fun putInfo(streamId: String, msg: String) {
    }

    override fun refresh() {
        callback = null
    }

    companion object {
        private const val TAG = "LocalMediaInfoManager"
    }
}
