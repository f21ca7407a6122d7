/*
 * Holds one shared room manager and one of each local player, so that connection status and
 * teardown can reach them from a single place. LocalBackgroundAudioPlayer registers itself here
 * from its init block. release() drops the room manager, releases or destroys each player, and
 * then clears every reference.
 */
package com.liulishuo.sprout.aix.local

import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager

object LocalAixDispatcher : PlaybackStatusNotify {
    private var roomManager: LocalRoomManager? = null
    private var teacherPlayer: LocalVideoPlayerTeacher? = null
    private var studentPlayer: LocalVideoPlayerStudent? = null
    private var backgroundAudioPlayer: LocalBackgroundAudioPlayer? = null

    fun setRoomManager(roomManager: LocalRoomManager?) {
        LocalAixDispatcher.roomManager = roomManager
    }

    fun setTeacherPlayer(teacherPlayer: LocalVideoPlayerTeacher?) {
        LocalAixDispatcher.teacherPlayer = teacherPlayer
    }

    fun setStudentPlayer(studentPlayer: LocalVideoPlayerStudent?) {
        LocalAixDispatcher.studentPlayer = studentPlayer
    }

    fun setBackgroundAudioPlayer(backgroundAudioPlayer: LocalBackgroundAudioPlayer?) {
        LocalAixDispatcher.backgroundAudioPlayer = backgroundAudioPlayer
    }

    /**
     * Connection callbacks are passed to the room manager's connect listener as ConnectStatus
     * values. When no room manager or listener is set, they do nothing.
     */
    override fun onOnline() {
        roomManager?.getConnectListener()?.invoke(IRoomManager.ConnectStatus.Online)
    }

    override fun onConnecting() {
        roomManager?.getConnectListener()?.invoke(IRoomManager.ConnectStatus.Connecting)
    }

    override fun onDisconnected() {
        roomManager?.getConnectListener()?.invoke(IRoomManager.ConnectStatus.Offline)
    }

    /**
     * After a first call every field is null, so a repeated release touches nothing until a setter
     * registers something again.
     */
    fun release() {
        roomManager = null
        teacherPlayer?.release()
        teacherPlayer = null
        studentPlayer?.release()
        studentPlayer = null
        backgroundAudioPlayer?.destroy()
        backgroundAudioPlayer = null
    }
}
