/*
 * Declares a speech recorder that scores what it records. Callers set the max duration, the
 * auto-cutting config and the input type, and run init as a Completable. They then start with an
 * evaluation id, a file id and the source text. Errors, start, progress and success reach the
 * RecorderCallback as codes and strings.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import io.reactivex.Completable

interface IScorerRecorder {

    /**
     * 最长录音时间
     */
    fun maxRecordDuration(): Int

    fun setMaxRecordDuration(duration: Int)

    /**
     * 自动切段配置
     */
    fun autoCuttingConfig(): String

    fun setAutoCuttingConfig(config: String)

    /**
     * 开始录音
     */
    fun start(evaluationId: String, fileId: String, sourceText: String)

    fun setListener(listener: RecorderCallback)

    fun setInputType(type: InputType)

    fun init(): Completable

    fun stop()

    /**
     * 暂停评测
     */
    fun pause()

    /**
     * 恢复评测
     */
    fun resume()

    fun voiceRecordVolume(): Float

    interface Factory {
        companion object {
            /**
             * Starts null. The companion makes this one mutable slot per process, which must be
             * assigned before createRecorder can be reached through it.
             */
            var factory: Factory? = null
        }

        fun createRecorder(): IScorerRecorder
    }

    interface RecorderCallback {
        fun onError(code: Int, msg: String)
        fun onStart()
        fun onProgress(data: String)
        fun onSuccess(data: String)
    }

    enum class InputType {
        /**
         * MIC object
         */
        MIC,

        /**
         * PCM object
         */
        OutSourcePCM
    }
}
