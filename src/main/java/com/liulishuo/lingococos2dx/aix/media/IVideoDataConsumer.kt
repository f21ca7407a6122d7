/*
 * Receives video as a CloseableReference wrapping a VideoSourceInfo.
 */
package com.liulishuo.lingococos2dx.aix.media

import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference

interface IVideoDataConsumer {

    fun consumeVideo(reference: CloseableReference<VideoSourceInfo>)

}
