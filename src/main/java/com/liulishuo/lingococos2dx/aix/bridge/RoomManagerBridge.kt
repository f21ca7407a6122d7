/*
 * Connects native Cocos calls to a room manager and a media info manager. Rx results come back to
 * native through JNI callbacks, and listener events go to "dispatchCommand" as JSON carrying a
 * numeric "type": 1 speaking, 2 media info, 4 connect status, 5 stream state, 6 reliable messages.
 * The shared state is the two sign-in flags and the last connect status. After 30 seconds in the
 * background, roomManager.disconnect runs on the Cocos thread. Returning to the foreground cancels
 * that and re-sends the stored status.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.media.AudioSourceInfo
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import io.reactivex.functions.Action

@NativeCall
class RoomManagerBridge(private val roomManager: IRoomManager, private val mediaInfoManager: IMediaInfoManager) : BaseCocosBridge(), ICocosLife by CocosLife() {

    companion object {
        const val TAG = "RoomManagerBridge"

        @JvmStatic
        fun create(): RoomManagerBridge {
            CocosLog.i(TAG, "create RoomManagerBridge")
            // Both calls use AixFactory.factory with !!, so this throws NullPointerException if
            // the factory is still null.
            return RoomManagerBridge(AixFactory.factory!!.getRoomManager(), AixFactory.factory!!.getMediaInfoManager())
        }
    }

    private var roomInfo: IRoomManager.RoomInfo? = null
    /**
     * isSignedIn reports this flag. It turns true on signIn success and false only when signOut's
     * connect completes.
     */
    private var isEnterRoom: Boolean = false
    private var isSignIn: Boolean = false

    /**
     * Volatile, so currentConnectStatus reads the latest value written by dispatchConnect without
     * locking.
     */
    @Volatile
    private var connectStatus: IRoomManager.ConnectStatus = IRoomManager.ConnectStatus.UnKnow

    /**
     * 30000 ms, that is 30 seconds in the background before the disconnect runs.
     */
    private val backgroundTimeoutTime = 30000L
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Also passed as the token to postDelayed, so removeCallbacksAndMessages can cancel exactly
     * this pending task.
     */
    private lateinit var backgroundTimeOutTask: Runnable

    fun signIn(roomStr: String) {
        CocosLog.i(TAG, "signIn $roomStr")
        val callback = jniCallback("signIn")
        // On success it stores the room info, resets audio on the Cocos thread, sets both flags,
        // notifies multiEvents, answers true and resumes the record lifecycle. On error it only
        // answers false and leaves the flags unchanged.
        roomManager.enterRoom(roomStr).subscribe({ roomInfoTemp ->
            CocosLog.i(TAG, "signIn success")
            roomInfo = roomInfoTemp
            CocosContext.runInCocosThreadDirect {
                CocosContext.resetAudio(true)
            }
            isSignIn = true
            isEnterRoom = true
            AixEventHandler.multiEvents.onEnter()
            callback.onSuccess(true)
            resumeRecordLife()
        }, { error ->
            CocosLog.e(TAG, "signIn fail", error)
            callback.onFail(false)
        })
    }

    fun signOut() {
        // Cleared before connect finishes, so it stays false even if sign out fails.
        isSignIn = false
        CocosContext.resetAudio(false)
        val callback = jniCallback("signOut")
        // doFinally clears both recycle pools whether connect completes or fails.
        roomManager.connect().doFinally(Action {
            RecycleDataPool.getPool(AudioSourceInfo::class.java).clearAll()
            RecycleDataPool.getPool(VideoSourceInfo::class.java).clearAll()
        }).subscribe(Action {
            isEnterRoom = false
            callback.onSuccess(true)
            AixEventHandler.multiEvents.onExit()
        }, { th ->
            th.printStackTrace()
            callback.onFail(false)
        })
    }

    @NativeCall
    fun onReceiveServerCommand(string: String) {
        roomManager.exitRoom(string)
    }

    @NativeCall
    fun jumpActivity(activityId: String) {
        roomManager.jumpActivity(activityId)
    }

    @NativeCall
    fun isSignedIn(): Boolean {
        // Returns isEnterRoom, not isSignIn, so it still reports true while a signOut is in
        // flight.
        return isEnterRoom
    }

    @NativeCall
    fun post(data: String, nativeKey: String) {
        val callback = jniCallback(nativeKey)
        roomManager.leaveRoom(data).subscribe(Action {
            // Completion sends errorCode 0 and an error sends errorCode 1. The throwable itself is
            // not forwarded.
            val json = JsonObject()
            json.addProperty("errorCode", 0)
            callback.onSuccess(json.toString())
        }, { th ->
            val json = JsonObject()
            json.addProperty("errorCode", 1)
            callback.onFail(json.toString())
        })
    }

    override fun destroyFromNative() {
        // Teardown order: base bridge, then lifecycle, then the media refresh, and the room
        // manager is disposed last.
        super.destroyFromNative()
        destroyLifecycle()
        mediaInfoManager.refresh()
        roomManager.dispose()
    }

    @NativeCall
    fun syncReliableMessagesFromServer(ss: Array<String>?) {
        // A null array is ignored entirely, while an empty one is still passed to inviteMembers.
        if (ss != null) {
            for (s in ss) {
                CocosLog.i(TAG, "request syncReliableMessagesFromServer $s")
            }
            roomManager.inviteMembers(ss)
        }
    }

    private val gson = Gson()
    /**
     * Records the status and sends its ordinal. For example, a status with ordinal 2 sends
     * {"connectionStatus":2,"type":4}.
     */
    private val dispatchConnect: (IRoomManager.ConnectStatus) -> Unit = { status ->
        this.connectStatus = status
        CocosLog.i(TAG, "connectStatus $status ")
        val code = status.ordinal
        JsonObject().apply {
            addProperty("connectionStatus", code)
            addProperty("type", 4)
        }.toString().also {
            jniFlowCanDrop("dispatchCommand", it)
        }
    }

    init {
        AixEventHandler.multiEvents.bindRoomManager(roomManager)

        // Only uid is forwarded, as pbString; the status argument is dropped.
        roomManager.setSpeakingListener { uid, status -> // 数据回调
            JsonObject().apply {
                addProperty("pbString", uid)
                addProperty("type", 1)
            }.toString().also {
                jniFlowCanDrop("dispatchCommand", it)
            }
        }

        mediaInfoManager.setInfoListener { userId, infoString -> // 媒体信息回调
            CocosLog.i(TAG, "media callback $infoString")
            JsonObject().apply {
                addProperty("pbString", infoString)
                addProperty("type", 2)
            }.toString().also {
                jniFlowCanDrop("dispatchCommand", it)
            }
        }

        roomManager.setMessageListener { elements ->// 可靠消息
            CocosLog.i(TAG, "syncReliableMessagesFromServer $elements")
            JsonObject().apply {
                add("zegoReliableMessages", elements)
                addProperty("type", 6)
            }.toString().also {
                jniFlowCanDrop("dispatchCommand", it)
            }
        }

        // Sent with jniFlow rather than the jniFlowCanDrop used by the other listeners.
        roomManager.setCustomEventListener { jsonObject ->
            CocosLog.i(TAG, "StreamDataCallback $jsonObject")
            JsonObject().apply {
                add("streamState", jsonObject)
                addProperty("type", 5)
            }.toString().also {
                jniFlow("dispatchCommand", it)
            }
        }

        roomManager.setConnectStatusListener { status ->
            if (status != this.connectStatus) {
                dispatchConnect(status)
            }
        }

        listenerReForeground {
            // Cancels the pending disconnect, then re-sends the current status directly, because
            // the listener's change filter would suppress an unchanged value.
            handler.removeCallbacksAndMessages(backgroundTimeOutTask)
            dispatchConnect(connectStatus)
        }

        // 进入后台超过 backgroundTimeoutTime 后断开连接
        listenerBackground {
            // Uses the task as its own token, which is the token the foreground callback removes
            // by.
            HandlerCompat.postDelayed(handler, backgroundTimeOutTask, backgroundTimeOutTask, backgroundTimeoutTime)
        }


        initLifecycle()
        backgroundTimeOutTask = Runnable {
            // The disconnect is routed onto the Cocos thread.
            CocosContext.runInCocosThreadDirect {
                roomManager.disconnect()
            }
        }
    }

    @NativeCall
    fun currentConnectStatus(): Int {
        // Uses the same ordinal coding that dispatchConnect sends as connectionStatus.
        return connectStatus.ordinal
    }
}
