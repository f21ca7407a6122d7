/*
 * Converts source video frames into OpenGL textures through native code, using a handle that
 * onCreate obtains and onRelease frees, so convert belongs between them. The result comes from
 * createNativeTextureObj, marked for native calls, which fills one cached VideoTextureInfo.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

import java.nio.ByteBuffer

@NativeCall
class OpenGlVideoConverter {
    /**
     * Zero until onCreate stores the handle from createNativeConvert; convert and onRelease pass
     * it as is.
     */
    private var nativeData: Long = 0
    private var cacheVideoTexture: VideoTextureInfo? = null

    fun convert(data: VideoSourceInfo): VideoTextureInfo {
        return convertNative(nativeData, data.width, data.height, data.colorFormat.ordinal, data.buffers,
                data.strides, data.extra)!!
    }

    @NativeCall
    fun createNativeTextureObj(textureOption: Long, width: Int, height: Int, textureId: Int): VideoTextureInfo {
        // Only the first call allocates; later calls overwrite the same object, so a texture
        // returned by an earlier convert changes when the next one runs.
        if (cacheVideoTexture == null) {
            cacheVideoTexture = VideoTextureInfo(textureId, width, height, textureOption)
        } else {
            cacheVideoTexture!!.apply {
                this.width = width
                this.height = height
                this.textureId = textureId
                this.textureOption = textureOption
            }
        }

        return cacheVideoTexture!!
    }

    companion object {
        @JvmStatic
        external fun recycleTexture(textureOption: Long)
    }

    private external fun convertNative(nativeData: Long, width: Int, height: Int, colorFormat: Int,
                               buffers: Array<out ByteBuffer?>, strides: IntArray, extra: Int): VideoTextureInfo?

    private external fun releaseNativeConvert(nativeData: Long)

    private external fun createNativeConvert(): Long

    fun onRelease() {
        releaseNativeConvert(nativeData)
    }

    fun onCreate() {
        nativeData = createNativeConvert()
    }
}
