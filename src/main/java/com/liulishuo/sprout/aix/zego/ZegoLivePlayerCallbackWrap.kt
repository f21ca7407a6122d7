/*
 * Routes player events from a ZegoLiveRoom to listeners registered per stream ID. Constructing the
 * wrapper registers it as the room's player callback, and release() clears that registration on
 * the room. Each SDK event looks up its stream ID and, if a listener is present, forwards a start
 * signal, a quality sample or a PlayerException. Events for unregistered streams, and the
 * join-live, size and first-frame notifications, are only logged. The first remote video frame
 * also enables external rendering for that stream.
 */
package com.liulishuo.sprout.aix.zego

import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality

class ZegoLivePlayerCallbackWrap(private val zegoLiveRoom: ZegoLiveRoom) : IZegoLivePlayerCallback2 {
    /**
     * Listener contract for consumers; onError covers play failures and remote camera and mic
     * status reports alike.
     */
    interface LivePlayerCallback {
        fun onStart()
        fun onError(error: PlayerException)
        fun onQualityUpdate(quality: ZegoPlayStreamQuality)
    }

    /**
     * Holds one listener per stream ID, so adding again under the same ID replaces the earlier
     * listener.
     */
    private val callbacksByStream = hashMapOf<String, LivePlayerCallback>()

    init {
        zegoLiveRoom.setZegoLivePlayerCallback(this)
    }

    /**
     * Detaches from the room but leaves callbacksByStream as it is; after this call no further
     * events reach the registered listeners.
     */
    fun release() {
        zegoLiveRoom.setZegoLivePlayerCallback(null)
    }

    fun addCallback(streamId: String, listener: LivePlayerCallback) {
        callbacksByStream[streamId] = listener
    }

    fun removeCallback(streamId: String) {
        callbacksByStream.remove(streamId)
    }

    /**
     * Zero is treated as success and becomes onStart. Any other code is passed as its decimal
     * string inside a PlayError, e.g. state 5 reaches onError with the message "5".
     */
    override fun onPlayStateUpdate(stateCode: Int, streamID: String) {
        if (stateCode == 0) {
            callbacksByStream[streamID]?.onStart()
        } else {
            callbacksByStream[streamID]?.onError(PlayerException.PlayError(stateCode.toString()))
        }
    }

    private var count = 0
    /**
     * Every sample is forwarded to the stream's listener before it is logged, and the log line is
     * written even when no listener is registered.
     */
    override fun onPlayQualityUpdate(
        streamID: String,
        zegoPlayStreamQuality: ZegoPlayStreamQuality
    ) {
        callbacksByStream[streamID]?.onQualityUpdate(zegoPlayStreamQuality)
        // 打印出音画的帧率
        SproutLog.i(TAG, "onPlayQualityUpdate width:${zegoPlayStreamQuality.width} ," +
                "height: ${zegoPlayStreamQuality.height}, quality: ${zegoPlayStreamQuality.quality}," +
                "vnetFps:${zegoPlayStreamQuality.vnetFps} ," +
                "vdjFps: ${zegoPlayStreamQuality.vdjFps}, vdecFps: ${zegoPlayStreamQuality.vdecFps},\n" +
                "vrndFps:${zegoPlayStreamQuality.vrndFps} ," +
                "vkbps: ${zegoPlayStreamQuality.vkbps}, anetFps: ${zegoPlayStreamQuality.anetFps}," +
                "adjFps:${zegoPlayStreamQuality.adjFps} ," +
                "adecFps: ${zegoPlayStreamQuality.adecFps}, arndFps: ${zegoPlayStreamQuality.arndFps}," +
                "\nakbps:${zegoPlayStreamQuality.akbps} ," +
                "audioBreakRate: ${zegoPlayStreamQuality.audioBreakRate}, videoBreakRate: ${zegoPlayStreamQuality.videoBreakRate}," +
                "rtt:${zegoPlayStreamQuality.rtt} ," +
                "pktLostRate: ${zegoPlayStreamQuality.pktLostRate}, peerToPeerDelay: ${zegoPlayStreamQuality.peerToPeerDelay}," +
                "peerToPeerPktLostRate:${zegoPlayStreamQuality.peerToPeerPktLostRate} ," +
                "delay: ${zegoPlayStreamQuality.delay}")
    }

    /**
     * Every camera status report becomes a CameraError whatever its status value, so listeners
     * must read the message to tell changes apart. A null streamID matches no entry, because keys
     * are non-null Strings, so the event is only logged.
     */
    override fun onRemoteCameraStatusUpdate(streamID: String?, status: Int, reason: Int) {
        SproutLog.i(TAG, "onRemoteCameraStatusUpdate $status $reason")
        callbacksByStream[streamID]?.onError(PlayerException.CameraError("status:$status reason:$reason"))
    }

    /**
     * Follows the same path as the camera report: every status becomes a MicError, and a null or
     * unknown stream is only logged.
     */
    override fun onRemoteMicStatusUpdate(streamID: String?, status: Int, reason: Int) {
        SproutLog.i(TAG, "onRemoteMicStatusUpdate $streamID $status $reason")
        callbacksByStream[streamID]?.onError(PlayerException.MicError("status:$status reason:$reason"))
    }

    override fun onInviteJoinLiveRequest(seq: Int,
                                         fromUserID: String,
                                         fromUserName: String,
                                         roomID: String
    ) {
        SproutLog.i(TAG, "onInviteJoinLiveRequest fromUserID = $fromUserID ," +
                "fromUserName = $fromUserName, roomID = $roomID")
    }

    override fun onRecvEndJoinLiveCommand(fromUserID: String,
                                          fromUserName: String,
                                          roomID: String
    ) {
        SproutLog.i(TAG, "onRecvEndJoinLiveCommand fromUserID = $fromUserID ," +
                "fromUserName = $fromUserName, roomID = $roomID")
    }

    /**
     * Decoder errors are logged but not forwarded, so listeners are not told of them.
     */
    override fun onVideoDecoderError(channel: Int, error: Int, streamID: String?) {
        SproutLog.e(TAG, "onVideoDecoderError $channel $error" + streamID, null)
    }

    override fun onVideoSizeChangedTo(streamID: String, width: Int, height: Int) {
        SproutLog.i(TAG, "onVideoSizeChangedTo streamID = $streamID ," +
                "width = $width, height = $height")
    }

    override fun onRenderRemoteVideoFirstFrame(streamID: String?) {
        SproutLog.i(TAG, "onRenderRemoteVideoFirstFrame")
    }

    override fun onRecvRemoteAudioFirstFrame(streamID: String?) {
        SproutLog.i(TAG, "onRecvRemoteAudioFirstFrame")
    }

    /**
     * Turns on external rendering for the stream once its first frame arrives; the stream ID is
     * passed to the SDK as received, even when it is null.
     */
    override fun onRecvRemoteVideoFirstFrame(streamID: String?) {
        SproutLog.i(TAG, "onRecvRemoteVideoFirstFrame")
        ZegoExternalVideoRender.enableVideoRender(true, streamID)
    }

    companion object {
        private const val TAG = "ZegoLivePlayerCallbackWrap"
    }
    /**
     * Sealed so that a when over PlayerException can cover all three kinds; each carries the SDK
     * codes as text in its message.
     */
    sealed class PlayerException(message: String?) : Exception(message) {
        class PlayError(message: String?) : PlayerException(message)
        class MicError(message: String?) : PlayerException(message)
        class CameraError(message: String?) : PlayerException(message)
    }
}
