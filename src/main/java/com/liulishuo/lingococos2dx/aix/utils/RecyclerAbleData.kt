/*
 * Base for pooled objects: the first close after creation or reuse hands the object to its class's
 * pool, and later closes do nothing until pollMatching calls reset.
 */
package com.liulishuo.lingococos2dx.aix.utils

import com.liulishuo.lingococos2dx.aix.utils.closableref.Closeable

import java.util.concurrent.atomic.AtomicBoolean

abstract class RecyclerAbleData : Closeable {

    fun reset() {
        released.lazySet(false)
    }

    abstract fun getPoolTag(): String

    var released = AtomicBoolean(false)

    override fun close() {
        if (released.compareAndSet(false, true)) {
            RecycleDataPool.getPool(javaClass).recycle(this)
        }
    }

}
