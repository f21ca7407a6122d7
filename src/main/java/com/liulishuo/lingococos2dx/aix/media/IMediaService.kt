/*
 * Service lifecycle: create, asynchronous prepare, error and texture callbacks, then release.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IMediaService {

    fun create()

    fun prepare(complete: () -> Unit)

    fun bindErrorHandle(handler: (e: Exception) -> Unit)

    fun bindTextureHandle(handler: (VideoTextureInfo) -> Unit)

    fun release()

}
