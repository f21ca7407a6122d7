/*
 * Bridges a Zego live-room session to the IRoomManager interface. enterRoom parses a JSON
 * descriptor, installs the SDK callbacks and logs in, and its Single emits a RoomInfo. From then
 * on the callbacks keep a shared member map up to date and pass connection status, stream changes
 * as JSON, and custom commands to whichever listeners are set at that moment; listeners set later
 * only see later events. The teacher stream id comes from roomUserData, which exitRoom fills from
 * JSON. When that stream stops, a delayed task on the main thread reports Offline and silences
 * later status reports; connect logs out and clears the room state.
 */
package com.liulishuo.sprout.aix.zego

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.core.os.HandlerCompat
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager
import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.ZegoLiveRoomReliableMessage
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback
import com.zego.zegoliveroom.callback.IZegoGetReliableMessageCallback
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.callback.IZegoReliableMessageCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.callback.im.IZegoIMCallback
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage
import com.zego.zegoliveroom.entity.ZegoReliableMessage
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zego.zegoliveroom.entity.ZegoUser
import com.zego.zegoliveroom.entity.ZegoUserState
import io.reactivex.Completable
import io.reactivex.Single
import leakcanary.AppWatcher

class ZegoRoomManager(
    private val zegoLiveRoom: ZegoLiveRoom
) : IRoomManager {
    /**
     * Shape Gson expects for the JSON passed to enterRoom; any other keys in that JSON are
     * ignored.
     */
    @Keep
    private data class EnterRoomInfo(
        val roomId: String,
        val thirdPartyUserId: String,
        val thirdPartyUserName: String
    )

    /**
     * Parsed by exitRoom; only teacherStreamId is read in this class, to recognise the teacher's
     * stream in onStreamUpdated.
     */
    @Keep
    data class RoomUserData(
        val errorCode: Int,
        val errorMessage: String,
        val streamId: String?,
        val teacherStreamId: String
    )

    companion object {
        private const val TAG = "ZegoRoomManager"

        /**
         * Held in the companion, so one value is shared by every instance; it is volatile because
         * SDK callbacks read it outside the thread that writes it.
         */
        @Volatile
        var roomUserData: RoomUserData? = null
    }

    override fun jumpActivity(activityId: String) {
        super.jumpActivity(activityId)
    }

    private var connectStatusListener: ((IRoomManager.ConnectStatus) -> Unit)? = null
    @Volatile
    private var teacherEvent: IRoomManager.TeacherEvent? = null

    /**
     * Becomes true once offlineRunnable has run. After that, reconnect, kick-out and temp-broken
     * events are not passed on, and nothing in this class sets it back to false.
     */
    @Volatile
    private var suppressStatus = false

    private var roomInfo: IRoomManager.RoomInfo? = null

    override fun getRoomInfo(): IRoomManager.RoomInfo? {
        return roomInfo
    }

    override fun exitRoom(data: String) {
        // Despite the method name, this only parses the JSON into the shared roomUserData; it does
        // not leave the room.
        roomUserData = Gson().fromJson(data, RoomUserData::class.java)
    }

    /**
     * Parsing, user setup, callback setup and login all run when the Single is subscribed, not
     * when enterRoom is called.
     */
    override fun enterRoom(infoJson: String): Single<IRoomManager.RoomInfo> {
        return Single.create {
            val info = Gson().fromJson(infoJson, EnterRoomInfo::class.java)

            ZegoManager.setUser(info.thirdPartyUserId, info.thirdPartyUserName)

            val roomId = info.roomId

            // Callbacks are installed before loginRoom so that member and stream events arriving
            // during login are not missed.
            initCallbacks()

            val loginResult = zegoLiveRoom.loginRoom(
                roomId,
                "room_$roomId",
                2,
                IZegoLoginCompletionCallback { code, infos ->
                    SproutLog.i(TAG, "zego_登录房间code ${code}  roomID  $roomId")
                    // On code 0 the streams listed at login seed memberMap, and the Single
                    // succeeds before listeners hear Online; any other code fails the Single with
                    // that code in the message.
                    if (code == 0) {
                        isEnterRoom = true
                        updateStreams(infos)
                        roomInfo = IRoomManager.RoomInfo(
                            roomId,
                            ""
                        )
                        it.onSuccess(roomInfo!!)
                        connectStatusListener?.invoke(IRoomManager.ConnectStatus.Online)
                    } else {
                        it.onError(IllegalStateException("enter room  error $code"))
                    }
                }
            )

            // loginRoom returning false means the request was rejected before it started, so the
            // Single fails right away.
            if (!loginResult) {
                it.onError(IllegalStateException("enter room  error"))
            }
        }
    }

    /**
     * Set by setSpeakingListener and fed by onRecvCustomCommand.
     */
    private var customCommandListener: ((String, IRoomManager.Member?) -> Unit)? = null
    private var messageListener: ((JsonElement) -> Unit)? = null
    /**
     * Set by setCustomEventListener and fed by onStreamUpdated.
     */
    private var streamListener: ((JsonElement) -> Unit)? = null

    /**
     * Runs on the main looper, so offlineRunnable always runs on the main thread, whatever thread
     * the SDK callback used.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Scheduled 2000 ms after the teacher stream's 2002 update and cancelled by its 2001 update.
     * If it runs, it reports Offline and switches on suppressStatus.
     */
    private var offlineRunnable =
        Runnable {
            suppressStatus = true
            connectStatusListener?.invoke(
                IRoomManager.ConnectStatus.Offline
            )
        }

    /**
     * Replaces any earlier IM, room and reliable-message callbacks on the SDK objects, so calling
     * enterRoom again rebinds them to this instance.
     */
    private fun initCallbacks() {
        zegoLiveRoom.setZegoIMCallback(object : IZegoIMCallback {
            override fun onUserUpdate(userStateList: Array<out ZegoUserState>?, updateType: Int) {
                updateUserStates(userStateList)
            }

            override fun onRecvBigRoomMessage(
                roomID: String?,
                messageList: Array<out ZegoBigRoomMessage>?
            ) {
            }

            override fun onRecvRoomMessage(
                roomID: String?,
                messageList: Array<out ZegoRoomMessage>?
            ) {
            }

            override fun onUpdateOnlineCount(roomID: String?, count: Int) {}

        })

        zegoLiveRoom.setZegoRoomCallback(object : IZegoRoomCallback {
            override fun onReconnect(errorCode: Int, roomID: String?) {
                if (suppressStatus) {
                    return
                }
                connectStatusListener?.invoke(IRoomManager.ConnectStatus.Online)
            }

            override fun onStreamExtraInfoUpdated(streamList: Array<out ZegoStreamInfo>?, roomID: String?) {
            }

            override fun onKickOut(reason: Int, roomID: String?, customReason: String?) {
                if (suppressStatus) {
                    return
                }
                connectStatusListener?.invoke(IRoomManager.ConnectStatus.KickedOut)
            }

            // Unlike the other status callbacks, this one is not blocked by suppressStatus, so
            // Offline is always passed on.
            override fun onDisconnect(errorCode: Int, roomID: String?) {
                SproutLog.i(
                    TAG,
                    "IRoomManager.ConnectStatus.Offline from onDisconnect"
                )
                connectStatusListener?.invoke(IRoomManager.ConnectStatus.Offline)
            }

            override fun onTempBroken(errorCode: Int, roomID: String?) {
                if (suppressStatus) {
                    return
                }
                connectStatusListener?.invoke(IRoomManager.ConnectStatus.Connecting)
            }

            override fun onStreamUpdated(
                type: Int,
                streamList: Array<out ZegoStreamInfo>?,
                roomID: String?
            ) {
                updateStreams(streamList)

                // The listener gets JSON such as
                // {"roomID":"r1","updateType":2001,"streamList":[{"userID":"u1","userName":"u1","streamID":"s1","extraInfo":""}]};
                // a null list gives an empty streamList array.
                streamListener?.invoke(
                    JsonObject().apply {
                        addProperty("roomID", roomID)
                        addProperty("updateType", type)
                        val streams = JsonArray().apply {
                            streamList?.forEach { info ->
                                val streamJson = JsonObject()
                                streamJson.addProperty("userID", info.userID)
                                streamJson.addProperty("userName", info.userName)
                                streamJson.addProperty("streamID", info.streamID)
                                streamJson.addProperty("extraInfo", info.extraInfo)
                                add(streamJson)
                            }
                        }
                        add("streamList", streams)
                    }
                )

                // Only the first stream in the update is compared with the teacher stream id. A
                // null list still passes the size check, but its streamId is then null and does
                // not match.
                if (streamList?.size != 0 && roomUserData != null) {
                    val streamId = streamList?.get(0)?.streamID
                    val currentRoomUserData = roomUserData
                    if (streamId == currentRoomUserData?.teacherStreamId) {
                        // Example: the teacher stream arrives with 2002, then with 2001 after 1500
                        // ms. The suspended and resumed events both fire, and the pending Offline
                        // task is removed before it runs. If 2001 came after 2000 ms, Offline
                        // would already have been reported.
                        if (type == 2002) {
                            teacherEvent?.onTeacherStreamSuspended()
                            HandlerCompat.postDelayed(
                                handler,
                                offlineRunnable,
                                offlineRunnable,
                                2000
                            )
                        } else if (type == 2001) {
                            teacherEvent?.onTeacherStreamResumed()
                            // Removal works by token because the task was posted with
                            // offlineRunnable as its token.
                            handler.removeCallbacksAndMessages(offlineRunnable)
                        }
                    }
                }
            }

            override fun onRecvCustomCommand(
                userId: String?,
                userName: String?,
                content: String?,
                roomId: String?
            ) {
                SproutLog.i(
                    TAG,
                    "onRecvCustomCommand " +
                        " userId:$userId ; userName:$userName ; context:$content ; roomId:$roomId"
                )
                // A null content is sent as an empty string. The member is null when userId is
                // null or the user is not in memberMap yet.
                customCommandListener?.invoke(
                    content ?: "",
                    userId?.let {
                        memberMap[userId]
                    }
                )
            }
        })

        ZegoLiveRoomReliableMessage.getInstance()
            .setReliableMessageCallback(object : IZegoReliableMessageCallback {
                override fun onRecvReliableMessage(
                    roomID: String,
                    message: ZegoReliableMessage?
                ) {
                    if (roomID != roomInfo?.id) {
                        return
                    }
                }
                override fun onUpdateReliableMessageInfo(
                    roomID: String,
                    messages: Array<out ZegoReliableMessageInfo>
                ) {
                }
            })
    }

    /**
     * Set on successful login and cleared by connect.
     */
    private var isEnterRoom = false
    override fun isInRoom(): Boolean {
        return isEnterRoom
    }

    /**
     * Copies the fields of one reliable message into a flat JsonObject; the roomId passed in is
     * added as a field of the object.
     */
    private fun reliableMessageToJson(
        message: ZegoReliableMessage,
        roomId: String?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("roomId", roomId)
            addProperty("type", message.type)
            addProperty("latestSeq", message.latestSeq)
            addProperty("content", message.content)
            addProperty("fromUserId", message.fromUserId)
            addProperty("fromUserName", message.fromUserName)
            addProperty("sendTime", message.sendTime)
        }
    }

    /**
     * 维护一个全局使用的成员列表
     * 并且回调给外部监听 成员变动的情况
     */
    private val memberMap = mutableMapOf<String, IRoomManager.Member>()

    /**
     * If updateFlag is 1, the user is added or refreshed; any other flag removes them. A new entry
     * has an empty pushUrl and is a teacher only when roomRole is 1. An existing entry keeps its
     * pushUrl and teacher flag. The listener then gets a snapshot of the map.
     */
    private fun updateUserStates(userStates: Array<out ZegoUserState>?) {
        userStates?.forEach { userState ->
            if (userState.updateFlag == 1) {
                memberMap[userState.userID] = memberMap[userState.userID].let {
                    if (it == null) {
                        IRoomManager.Member(userState.userID, userState.userName, "", userState.roomRole == 1)
                    } else {
                        it.id = userState.userID
                        it.name = userState.userName
                        it
                    }
                }
            } else {
                memberMap.remove(userState.userID)
            }
        }
        memberListener?.invoke(getMembers())
    }

    /**
     * Never removes members, whatever the update type. A user first seen through a stream is
     * marked as a teacher. An existing entry gets a new name and pushUrl but keeps its teacher
     * flag, so a user who joined with roomRole 2 stays a non-teacher after publishing.
     */
    private fun updateStreams(streams: Array<out ZegoStreamInfo>?) {
        streams?.forEach { streamInfo ->
            memberMap[streamInfo.userID] = memberMap[streamInfo.userID].let {
                if (it == null) {
                    IRoomManager.Member(
                        streamInfo.userID,
                        streamInfo.userName,
                        streamInfo.streamID,
                        true
                    )
                } else {
                    it.id = streamInfo.userID
                    it.name = streamInfo.userName
                    it.pushUrl = streamInfo.streamID
                    it
                }
            }
        }
        memberListener?.invoke(getMembers())
    }

    /**
     * The member map and isEnterRoom are cleared as soon as this is called, even if the
     * Completable is never subscribed. The logout itself happens on subscription.
     */
    override fun connect(): Completable {
        ZegoLiveRoom.uploadLog()
        memberMap.clear()
        isEnterRoom = false
        SproutLog.i(TAG, "exitRoom")
        return Completable.create {
            // The room callback is removed before logout, so the disconnect caused by logout does
            // not reach connectStatusListener.
            zegoLiveRoom.setZegoRoomCallback(null)
            val result = zegoLiveRoom.logoutRoom()
            if (result) {
                it.onComplete()
                SproutLog.i(TAG, "exitRoom finish")
            } else {
                SproutLog.i(TAG, "exitRoom error")
                it.onError(IllegalStateException("exitRoom"))
            }
            // Asks LeakCanary to report this instance if it is still reachable some time after
            // logout.
            AppWatcher.objectWatcher.watch(
                this@ZegoRoomManager,
                "ZegoRoomManager have be release"
            )
        }
    }

    override fun disconnect() {
    }

    /**
     * 接口就是提供一份当前成员的列表
     */
    override fun getMembers(): Set<IRoomManager.Member> {
        // Returns a copy, so callers cannot change memberMap through it.
        return memberMap.values.toSet()
    }

    override fun setSpeakingListener(callback: (String, IRoomManager.Member?) -> Unit) {
        customCommandListener = callback
    }

    /**
     * 消息监听
     */
    override fun setMessageListener(callback: (JsonElement) -> Unit) {
        messageListener = callback
    }

    /**
     * 给外部提供一个可以请求消息的方案
     */
    override fun inviteMembers(array: Array<String>) {
        // Passes the array to the SDK's getReliableMessage. Results for any room other than the
        // current one are dropped. errorCode is only logged. A null result is logged and dropped;
        // otherwise all messages go to messageListener as one JsonArray.
        ZegoLiveRoomReliableMessage.getInstance()
            .getReliableMessage(
                array,
                object : IZegoGetReliableMessageCallback {
                    override fun onGetReliableMessage(
                        errorCode: Int,
                        roomId: String?,
                        messages: Array<out ZegoReliableMessage>?
                    ) {
                        if (roomId != roomInfo?.id) {
                            return
                        }
                        SproutLog.i(
                            TAG,
                            "getReliableMessage callback errorcode $errorCode $roomId"
                        )
                        val msgs = messages
                        if (msgs == null) {
                            SproutLog.i(
                                TAG,
                                "request ReliableMsg but callback empty"
                            )
                            return
                        }
                        val array = JsonArray()
                        msgs.forEach {
                            array.add(
                                reliableMessageToJson(
                                    it,
                                    roomId
                                )
                            )
                        }
                        messageListener?.invoke(
                            array
                        )
                    }
                }
            )
    }

    override fun setConnectStatusListener(listener: (IRoomManager.ConnectStatus) -> Unit) {
        this.connectStatusListener = listener
    }

    /**
     * The teacher is looked up when leaveRoom is called. If none is known, an error Completable is
     * returned and nothing is sent; otherwise msg is sent as a custom command to that one user.
     */
    override fun leaveRoom(msg: String): Completable {
        val userIds =
            listOf(
                findTeacherMember()?.id
                    ?: return Completable.error(IllegalStateException("leaveRoom teacher not found"))
            ).toTypedArray()
        return Completable.create {
            zegoLiveRoom.sendCustomCommand(
                userIds.map {
                    // The user id is also used as the user name in the ZegoUser.
                    ZegoUser().apply {
                        userID = it
                        userName = it
                    }
                }.toTypedArray(),
                msg,
                object : IZegoCustomCommandCallback {
                    override fun onSendCustomCommand(errorCode: Int, roomID: String?) {
                        if (errorCode == 0) {
                            it.onComplete()
                        } else {
                            it.onError(IllegalStateException("send error  $errorCode"))
                        }
                    }
                }
            )
        }
    }

    override fun addTeacherEventListener(listener: IRoomManager.TeacherEvent) {
        this.teacherEvent = listener
    }

    /**
     * memberMap is a LinkedHashMap, so this returns the teacher that was added first.
     */
    private fun findTeacherMember(): IRoomManager.Member? {
        return memberMap.values.firstOrNull {
            it.isTeacher
        }
    }

    override fun setMembersListener(callback: (Set<IRoomManager.Member>) -> Unit) {
        memberListener = callback
    }

    private var memberListener: ((Set<IRoomManager.Member>) -> Unit)? = null

    /**
     * connectStatusListener and teacherEvent are not cleared here, so status and teacher events
     * can still reach them.
     */
    override fun dispose() {
        customCommandListener = null
        memberListener = null
        messageListener = null
        streamListener = null
    }

    /**
     * The callback receives the stream-update JSON built in onStreamUpdated.
     */
    override fun setCustomEventListener(callback: (JsonElement) -> Unit) {
        this.streamListener = callback
    }
}
