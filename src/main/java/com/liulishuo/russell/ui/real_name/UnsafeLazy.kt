/*
 * Holds one value that getOrCreate builds lazily and clear drops.
 */
package com.liulishuo.russell.ui.real_name

/**
 * 不做同步的简单 lazy 容器，调用方需自行保证线程安全
 */
internal class UnsafeLazy<T> {
    private var obj: T? = null

    var value: T?
        get() = obj
        set(value) {
            obj = value
        }

    fun clear() {
        obj = null
    }

    /**
     * A null result from create is stored as empty, so create runs again on the next call.
     */
    inline fun getOrCreate(create: () -> T): T {
        return value ?: create().also { this.value = it }
    }
}
