/*
 * Stands in for a network room by running the whole session locally. enterRoom parses the lesson
 * JSON and initialises LocalManager, then reports Online. leaveRoom routes each outgoing message
 * by its request type to LocalManager, and replies go back through the callback stored by
 * setSpeakingListener. connect() releases LocalManager and LocalAixDispatcher and clears the
 * in-room flag. Register setSpeakingListener before sending "ready", because output produced while
 * no callback is set is dropped.
 */
package com.liulishuo.sprout.aix.local

import com.google.gson.JsonElement
import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager
import com.liulishuo.sprout.utils.SproutLog
import aix.Aix
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONObject

class LocalRoomManager : IRoomManager {

    companion object {
        private const val TAG = "LocalRoomManager"
    }

    /**
     * Receives Online each time enterRoom succeeds; getConnectListener exposes it to outside code.
     */
    private var connectListener: ((IRoomManager.ConnectStatus) -> Unit)? = null
    /**
     * Receives LocalManager output strings, always with a null member; while it is null, those
     * outputs are silently discarded.
     */
    private var commandCallback: ((String, IRoomManager.Member?) -> Unit)? = null

    init {
        SproutLog.d(TAG, "init")
        LocalAixDispatcher.setRoomManager(this)
    }

    fun getConnectListener() = connectListener

    override fun disconnect() {
        SproutLog.d(TAG, "backgroundTimeOut")
    }

    override fun setConnectStatusListener(listener: (IRoomManager.ConnectStatus) -> Unit) {
        SproutLog.d(TAG, "listenerConnect")
        connectListener = listener
    }

    override fun enterRoom(infoJson: String): Single<IRoomManager.RoomInfo> {
        SproutLog.d(TAG, "enterRoom infoJson = $infoJson")
        // The parsing runs on subscription, not when enterRoom is called. A missing required key
        // or malformed JSON throws JSONException inside create, which RxJava delivers to the
        // subscriber as onError.
        return Single.create {
            val json = JSONObject(infoJson)
            val lesson = json.getString("lesson")
            val lessonId = json.getString("lessonId")
            val restart = json.getBoolean("restart")
            val courseVersion = json.getString("courseVersion")
            // An absent "courseType" falls back to 1, while {"courseType":3} yields 3.
            val courseType = if (json.has("courseType")) json.getInt("courseType") else 1
            LocalManager.init(courseType, lessonId, courseVersion, lesson)
            // "learningProgress" is read, and therefore required, only when restart is false; with
            // restart true no saved progress is applied.
            if (!restart) {
                val learningProgress = json.getString("learningProgress")
                LocalManager.setLearningProgress(learningProgress)
            }
            // The flag is set before the listener fires, so isInRoom() already returns true inside
            // the Online callback.
            isEnterRoom = true
            connectListener?.invoke(IRoomManager.ConnectStatus.Online)
            CocosContext.isEnableMultiVolumeChannel = true
            it.onSuccess(localRoomInfo)
        }
    }

    /**
     * Tears the local session down rather than opening one. If either release call throws, the
     * Completable ends with onError and "release completed" is not logged.
     */
    override fun connect(): Completable {
        SproutLog.d(TAG, "exitRoom")
        return Completable.create {
            isEnterRoom = false
            LocalManager.release()
            LocalAixDispatcher.release()
            it.onComplete()
            SproutLog.d(TAG, "release completed")
        }
    }

    override fun getRoomInfo(): IRoomManager.RoomInfo? {
        SproutLog.d(TAG, "getRoomInfo")
        return localRoomInfo
    }

    override fun getMembers(): Set<IRoomManager.Member> {
        SproutLog.d(TAG, "getRoomMember")
        // Builds a new fixed set of two placeholder members on every call; the last argument is
        // true only for the teacher entry.
        return setOf(IRoomManager.Member("studentId", "studentName", "", false), IRoomManager.Member("teacherId", "teacherName", "", true))
    }

    private var isEnterRoom = false
    override fun isInRoom(): Boolean {
        SproutLog.d(TAG, "isEnterRoom")
        return isEnterRoom
    }

    override fun exitRoom(data: String) {
        SproutLog.d(TAG, "onRoomMsgCallback data = $data")
    }

    override fun inviteMembers(array: Array<String>) {
        SproutLog.d(TAG, "requestReliableMsg")
    }

    override fun setMessageListener(callback: (JsonElement) -> Unit) {
        SproutLog.d(TAG, "setReliableMsgCallback")
    }

    override fun leaveRoom(msg: String): Completable {
        SproutLog.d(TAG, "sendCommandToTeacher msg = $msg")
        // Every branch completes the Completable, including unknown request types, which are only
        // logged. It can error only if Aix or a LocalManager call throws.
        return Completable.create { emitter ->
            when (val contentReqCase = Aix.getContentReqCase(msg)) {
                "ready" -> {
                    // Each non-null string LocalManager emits after start is forwarded to
                    // commandCallback; null emissions are skipped.
                    LocalManager.start {
                        it?.let {
                            commandCallback?.invoke(it, null)
                        }
                    }
                    emitter.onComplete()
                }
                "stream_answer" -> {
                    // The raw message is passed through unparsed.
                    LocalManager.submitAnswer(msg)
                    emitter.onComplete()
                }
                "quit" -> {
                    // quit() may return a final message, which is forwarded only when non-null.
                    LocalManager.quit()?.let {
                        commandCallback?.invoke(it, null)
                    }
                    emitter.onComplete()
                }
                else -> {
                    """unknown type $contentReqCase message = $msg""".let {
                        SproutLog.d(TAG, it)
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    override fun jumpActivity(activityId: String) {
        LocalManager.jumpActivity(activityId)
    }

    override fun setSpeakingListener(callback: (String, IRoomManager.Member?) -> Unit) {
        commandCallback = callback
        SproutLog.d(TAG, "setCommandCallback")
    }

    override fun setMembersListener(callback: (Set<IRoomManager.Member>) -> Unit) {
        SproutLog.d(TAG, "setMemberChangeListener")
    }

    override fun setCustomEventListener(callback: (JsonElement) -> Unit) {
        SproutLog.d(TAG, "setStreamDataCallback")
    }

    override fun addTeacherEventListener(listener: IRoomManager.TeacherEvent) {
        SproutLog.d(TAG, "setTeacherListener")
        // Calls onTeacherStreamResumed immediately and synchronously on registration.
        listener.onTeacherStreamResumed()
    }


    /**
     * Built lazily on first use and then shared. getRoomInfo returns it even before enterRoom has
     * run or after connect().
     */
    private val localRoomInfo by lazy {
        IRoomManager.RoomInfo(
            id = "localRoomId",
            name = "AndroidLocalRoom"
        )
    }

    override fun dispose() {
        SproutLog.d(TAG, "unBind")
    }
}
