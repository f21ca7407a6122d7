/*
 * Lifecycle hooks shared by media stages; all default to no-ops, and onPrepare's default calls
 * complete at once.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IMediaFlow {

    fun enable(isEnabled: Boolean) = Unit

    fun onCreate() = Unit

    fun onStart() = Unit

    fun onStop() = Unit

    fun onPrepare(complete: () -> Unit) = complete()

    fun onRelease() = Unit

    fun bindErrorHandle(handler: (e: Exception) -> Unit) = Unit

}
