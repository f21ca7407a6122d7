package com.liulishuo.coherence.process

import android.os.IBinder

/**
 * 控制通道，CoherenceService 通过它把其他进程的消息 Binder 发给各个 process
 */
interface ControlChannel {
    /**
     * Each map entry pairs a process name with that process's message binder.
     */
    fun updateBinders(binders: HashMap<String, IBinder>)
}
