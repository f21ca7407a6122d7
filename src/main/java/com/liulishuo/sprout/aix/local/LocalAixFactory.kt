/*
 * Implements the bridge's AixFactory by building local versions of each media and room component
 * and logging every creation. Each getter constructs a new instance rather than returning a cached
 * one, so repeated calls yield separate objects. Only the student video player receives the
 * Context the factory was built with.
 */
package com.liulishuo.sprout.aix.local

import android.content.Context

import com.liulishuo.lingococos2dx.aix.bridge.AixFactory
import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.lingococos2dx.aix.bridge.IMediaInfoManager
import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerTeacher
import com.liulishuo.sprout.utils.SproutLog

class LocalAixFactory(val context: Context) : AixFactory {
    /**
     * Constructing the background player also registers it with LocalAixDispatcher, replacing any
     * player registered before it.
     */
    override fun getBackgroundAudioPlayer(): IBackgroundAudioPlayer {
        SproutLog.d(TAG, "createBackgroundAudioPlayer")
        return LocalBackgroundAudioPlayer()
    }

    override fun getMediaInfoManager(): IMediaInfoManager {
        SproutLog.d(TAG, "createMediaInfoManager")
        return LocalMediaInfoManager()
    }

    override fun getRoomManager(): IRoomManager {
        SproutLog.d(TAG, "createRoomManager")
        return LocalRoomManager()
    }

    override fun getVideoPlayerStudent(): IVideoPlayerStudent {
        SproutLog.d(TAG, "createStudent")
        return LocalVideoPlayerStudent(context)
    }

    override fun getVideoPlayerTeacher(): IVideoPlayerTeacher {
        SproutLog.d(TAG, "createTeacher")
        return LocalVideoPlayerTeacher()
    }

    companion object {
        private const val TAG = "LocalAixFactory"
    }
}
