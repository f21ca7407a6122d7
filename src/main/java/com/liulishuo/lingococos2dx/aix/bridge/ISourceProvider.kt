/*
 * Lets a player expose its video and audio as media sources. Either getter may return null, so
 * callers must check before use.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer

interface ISourceProvider {
    fun getVideoSource(): IMediaSource<IVideoDataConsumer>?
    fun getAudioSource(): IMediaSource<IAudioDataConsumer>?
}
