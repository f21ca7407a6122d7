package com.liulishuo.lingococos2dx.aix.utils

import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaFlow
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer

/**
 * Each wrapper returns a proxy that runs the calls on the dispatcher's scheduler instead of the
 * caller's thread.
 */
interface IMediaDispatcher {

    /** wrap IAudioDataConsumer as a new IAudioDataConsumer
     * 包装需要 consumeAudio 的对象，放入队列后在 scheduler 上执行
     *
     * @param consumer 音频的消费者监听
     */
    fun wrapAudioConsumer(consumer: IAudioDataConsumer): IAudioDataConsumer

    /** wrap IVideoDataConsumer as a new IVideoDataConsumer
     * 包装需要 consumeVideo 的对象，放入队列后在 scheduler 上执行
     *
     * @param consumer 视频的消费者监听
     */
    fun wrapVideoConsumer(consumer: IVideoDataConsumer): IVideoDataConsumer

    /**
     * @param media 对音频/视频状态控制的封装
     */
    fun wrapMediaFlow(media: IMediaFlow): IMediaFlow

    /**
     * After this, wrapped consumers drop new data instead of queueing it.
     */
    fun release()

}
