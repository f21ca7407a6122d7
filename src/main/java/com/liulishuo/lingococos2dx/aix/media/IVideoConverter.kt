/*
 * A lifecycle-aware stage turning a VideoSourceInfo into a VideoTextureInfo.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IVideoConverter: IMediaFlow {

    fun convert(source: VideoSourceInfo): VideoTextureInfo
}
