/*
 * Generic input that takes data through feed; create, addListener and release default to no-ops,
 * and prepare calls complete at once.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IMediaSource<T> {

    interface SourceEvent {

        fun onStart()

        fun onStop()
    }

    fun create() {

    }

    fun addListener(listener: SourceEvent) {

    }

    fun feed(data: T)

    fun bindErrorHandle(handler: (e: Exception) -> Unit)

    fun prepare(complete: () -> Unit) {
        complete()
    }

    fun release() {
    }

}
