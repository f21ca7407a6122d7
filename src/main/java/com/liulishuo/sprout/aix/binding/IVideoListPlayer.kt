/*
 * Defines a player over a list of PlayData items, each with a url, tag, type and optional payload.
 * The player supports play modes, stepping forward and back, lookup by tag, and callbacks that
 * receive the previous and new item when the current one changes.
 */
package com.liulishuo.sprout.aix.binding

import com.liulishuo.sprout.SPKeepable
import java.io.Serializable

interface IVideoListPlayer {

    data class PlayData(val url: String, val tag: String, val type: Int, val payload: Any? = null) : SPKeepable, Serializable

    enum class PlayMode : Serializable {
        NONE, SINGLE, LIST, RANDOM
    }

    fun getCurrentPlayData(): PlayData?

    fun playList(buffer: List<PlayData>, startIndex: Int = 0)

    fun setPlayMode(playMode: PlayMode)

    fun canNext(): Boolean

    fun canPrevious(): Boolean

    fun playNext(): Boolean

    fun playPrevious(): Boolean

    fun addPlayChangeCallback(callback: PlayChangeCallback)

    fun removePlayChangeCallback(callback: PlayChangeCallback)

    fun playByTag(tag: String): Boolean

    interface PlayChangeCallback {
        fun onPlayChanged(pre: PlayData?, new: PlayData?)
    }
}
