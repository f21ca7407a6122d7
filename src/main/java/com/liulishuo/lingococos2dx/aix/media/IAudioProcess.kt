/*
 * A lifecycle-aware stage that maps one AudioSourceInfo to another.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IAudioProcess : IMediaFlow {

    fun processAudio(source: AudioSourceInfo): AudioSourceInfo

}
