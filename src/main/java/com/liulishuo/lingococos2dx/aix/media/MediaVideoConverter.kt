/*
 * Adapts OpenGlVideoConverter to IVideoConverter, building it lazily on first use and forwarding
 * conversion and the create and release calls to it.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

@NativeCall
class MediaVideoConverter : IVideoConverter {
    private val openGlVideoConverter by lazy {
        OpenGlVideoConverter()
    }

    override fun convert(data: VideoSourceInfo): VideoTextureInfo {
        return openGlVideoConverter.convert(data)
    }

    override fun onRelease() {
        openGlVideoConverter.onRelease()
    }

    override fun onCreate() {
        openGlVideoConverter.onCreate()
    }
}
