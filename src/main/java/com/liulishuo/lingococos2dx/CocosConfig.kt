/*
 * Holds a volatile audio-mode flag that CocosContext.resetAudio writes and native code reads
 * through the static isAudioModeTelephone getter.
 */
package com.liulishuo.lingococos2dx

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

/**
 * Cocos的配置选项
 */
@NativeCall
class CocosConfig {
    companion object {
        /**
         * 是否使用电话音频模式
         */
        @Volatile
        var audioModeIsTelephone = false

        @JvmStatic
        @NativeCall
        fun isAudioModeTelephone(): Boolean {
            return audioModeIsTelephone
        }
    }
}
