/*
 * A lifecycle-aware stage that maps one VideoSourceInfo to another.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IVideoByteProcess: IMediaFlow {

    fun processVideoBytes(source: VideoSourceInfo): VideoSourceInfo

}
