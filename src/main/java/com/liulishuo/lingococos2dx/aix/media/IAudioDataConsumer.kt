/*
 * Receives audio as a CloseableReference wrapping an AudioSourceInfo.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference

interface IAudioDataConsumer {

    fun consumeAudio(reference: CloseableReference<AudioSourceInfo>)

}
