/*
 * A lifecycle-aware stage that maps one VideoTextureInfo to another.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IVideoTextureProcess : IMediaFlow {

    fun processVideoTexture(source: VideoTextureInfo): VideoTextureInfo

}
