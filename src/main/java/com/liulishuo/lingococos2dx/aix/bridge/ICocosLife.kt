/*
 * Contract for foreground tracking, recording-gated background and re-foreground callbacks, and
 * listener registration and removal.
 */
package com.liulishuo.lingococos2dx.aix.bridge

interface ICocosLife {
    /**
     * 录制生命周期控制
     */
    fun pauseRecordLife()
    fun resumeRecordLife()
    fun listenerReForeground(c: () -> Unit)
    fun listenerBackground(c: () -> Unit)


    fun initLifecycle()

    fun destroyLifecycle()
    fun isForeground(): Boolean
}
