/*
 * Android Handler that holds its target only through a weak reference, so the target can still be
 * collected while messages are pending.
 */
package com.liulishuo.sprout.base

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.lang.ref.WeakReference

abstract class WeakHandler<T> : Handler {
    private val reference: WeakReference<T>

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val t: T? = reference.get()
        // A message that arrives after the target is collected is dropped without calling
        // onMessage.
        t?.run {
            onMessage(t, msg)
        }
    }

    abstract fun onMessage(t: T, msg: Message)

    constructor(t: T) : super() {
        reference = WeakReference(t)
    }

    constructor(t: T, looper: Looper) : super(looper) {
        reference = WeakReference(t)
    }
}
