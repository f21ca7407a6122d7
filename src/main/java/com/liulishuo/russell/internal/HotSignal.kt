/*
 * A source that pushes values of type T to each observer passed to subscribe, which returns a
 * no-argument function.
 */
package com.liulishuo.russell.internal

internal interface HotSignal<out T> {

    fun subscribe(observer: (T) -> Unit): () -> Unit
}
