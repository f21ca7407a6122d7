package com.liulishuo.sprout.jsbridge

/**
 * All failures share the GenerateTTSException base, so one catch covers busy, invalid argument and
 * request errors.
 */
interface IGenerateTTS {

    /***
     * 批量生成 TTS
     * @method generateTTS
     * @param ttsParam 合成请求所需的参数
     * @param callback 结果回调
     */
    fun generateTTS(ttsParam: List<GenerateTTSBridge.TTSParam>, callback: GenerateTTSCallback)

    /**
     * onError takes any Throwable, so callers should not assume it is always a
     * GenerateTTSException.
     */
    interface GenerateTTSCallback {

        /**
         * 请求失败时的回调
         */
        fun onError(error: Throwable)

        /**
         * 成功生成时的回调
         */
        fun onGenerated(paths: List<String>)
    }

    /**
     * 各种错误的状态
     */
    open class GenerateTTSException(cause: Throwable? = null) : Exception(cause)

    /**
     * 当前 TTS service 繁忙，无法接受新的请求
     */
    class GenerateTTSBusyException(cause: Throwable? = null) : GenerateTTSException(cause)

    /**
     * 传入的参数不合法时
     */
    class GenerateTTSInvalidArgsException(cause: Throwable? = null) : GenerateTTSException(cause)

    /**
     * 其余请求错误
     */
    class GenerateTTSRequestErrorException(cause: Throwable? = null) : GenerateTTSException(cause)

}
