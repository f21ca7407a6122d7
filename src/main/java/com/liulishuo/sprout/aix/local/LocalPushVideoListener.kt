/*
 * Callback for a video stream being pushed or removed, keyed by stream id.
 */
package com.liulishuo.sprout.aix.local

interface LocalPushVideoListener {
    fun onVideoPushed(streamId: String)
    fun onVideoRemoved(streamId: String)
}
