/*
 * Declares the call through which a process registers its named binders.
 */
package com.liulishuo.coherence.process

import android.os.IBinder

interface CallService {
    fun registerProcess(name: String, controlBinder: IBinder, messageBinder: IBinder)
}
