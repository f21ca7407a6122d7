/*
 * Subclasses report faces through notifyFace, which passes each one to the single callback from
 * setCallback and drops it if none is set.
 */
package com.liulishuo.lingococos2dx.aix.media

abstract class FaceConsumer {
    private var callback: ((faceInfo: FaceInfo) -> Unit)? = null
    var type: Int = 0
    private var timestamp: Long = 0L

    fun setCallback(cb: (faceInfo: FaceInfo) -> Unit) {
        callback = cb
    }

    protected fun notifyFace(faceInfo: FaceInfo) {
        callback?.invoke(faceInfo)
    }

}
