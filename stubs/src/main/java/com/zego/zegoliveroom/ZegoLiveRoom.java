// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoUser;

/**
 * The live room. Without the Zego cloud, logging in and sending commands fail with
 * ERROR_SERVICE_UNAVAILABLE on the main thread, no camera or stream can start, and the callbacks
 * set here are never called.
 */
public final class ZegoLiveRoom {
    public static final int ERROR_SERVICE_UNAVAILABLE = 10000105;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SDKContextEx {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();

        long getLogFileSize();

        String getSubLogFolder();

        Object getLogHookCallback();
    }

    public static void uploadLog() {
    }

    public static boolean setSDKContext(SDKContextEx context) {
        return true;
    }

    public static boolean setUser(String userID, String userName) {
        return true;
    }

    /** Without the Zego cloud the SDK cannot start: the callback gets ERROR_SERVICE_UNAVAILABLE. */
    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        mainHandler.post(() -> callback.onInitSDK(ERROR_SERVICE_UNAVAILABLE));
        return true;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean loginRoom(final String roomID, String roomName, int role,
            final IZegoLoginCompletionCallback callback) {
        mainHandler.post(() -> callback.onLoginCompletion(ERROR_SERVICE_UNAVAILABLE, null));
        return true;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean sendCustomCommand(ZegoUser[] members, String content,
            final IZegoCustomCommandCallback callback) {
        mainHandler.post(() -> callback.onSendCustomCommand(ERROR_SERVICE_UNAVAILABLE, null));
        return true;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback2 callback) {
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean setAppOrientation(int orientation) {
        return true;
    }

    public boolean startPreview() {
        return false;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        return false;
    }

    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        return true;
    }

    public float getSoundLevelOfStream(String streamID) {
        // Always 0 here; the SDK reports the playing stream's current sound level.
        return 0f;
    }

    public float getCaptureSoundLevel() {
        // Always 0 here, as nothing is captured, unlike the SDK's live capture level.
        return 0f;
    }

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }
}
