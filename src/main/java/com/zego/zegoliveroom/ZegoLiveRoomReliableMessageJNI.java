/*
 * Holds one static callback and relays native events to it. setRoomReliableMessageJNICallback
 * stores the callback and turns native delivery on for a non-null one and off for null. Each
 * static on... method reads the field once and forwards only when it is set. The native methods
 * start requests and write log lines.
 */
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

final class ZegoLiveRoomReliableMessageJNI {
    /**
     * Implemented by ZegoLiveRoomReliableMessage. code_seq is the number the matching native
     * request returned, and it is how a result finds its stored callback.
     */
    interface IJniZegoLiveRoomReliableMessageCallback {

        void onRecvReliableMessage(String roomId, ZegoReliableMessage message);

        void onSendReliableMessage(int error_code, int code_seq, String roomId, String type, long seq);

        void onGetReliableMessage(int error_code, int code_seq, String roomId, ZegoReliableMessage[] dataList);

        void onUpdateReliableMessageInfo(String roomId, ZegoReliableMessageInfo[] messageInfList);
    }

    /**
     * volatile, so a change made on one thread is seen by the threads that deliver events. Each
     * forwarder copies it to a local before the null check, so a concurrent reset cannot cause a
     * null call.
     */
    private static volatile IJniZegoLiveRoomReliableMessageCallback sJniZegoLiveRoomReliableMessageCallback;

    static void setRoomReliableMessageJNICallback(IJniZegoLiveRoomReliableMessageCallback jniZegoLiveRoomReliableMessageCallback) {
        sJniZegoLiveRoomReliableMessageCallback = jniZegoLiveRoomReliableMessageCallback;
        enableRoomReliableMessageCallback(jniZegoLiveRoomReliableMessageCallback != null);
    }

    public static void onRecvReliableMessage(String roomId, ZegoReliableMessage zegoReliableMessage) {
        IJniZegoLiveRoomReliableMessageCallback callback = sJniZegoLiveRoomReliableMessageCallback;
        if (callback != null) {
            callback.onRecvReliableMessage(roomId, zegoReliableMessage);
        }
    }

    public static void onSendReliableMessage(int error_code, int code_seq, String roomId, String type, long seq) {
        IJniZegoLiveRoomReliableMessageCallback callback = sJniZegoLiveRoomReliableMessageCallback;
        if (callback != null) {
            callback.onSendReliableMessage(error_code, code_seq, roomId, type, seq);
        }
    }

    public static void onGetReliableMessage(int error_code, int code_seq, String roomId, ZegoReliableMessage[] dataList) {
        IJniZegoLiveRoomReliableMessageCallback callback = sJniZegoLiveRoomReliableMessageCallback;
        if (callback != null) {
            callback.onGetReliableMessage(error_code, code_seq, roomId, dataList);
        }
    }

    public static void onUpdateReliableMessageInfo(String roomId, ZegoReliableMessageInfo[] messageInfList) {
        IJniZegoLiveRoomReliableMessageCallback callback = sJniZegoLiveRoomReliableMessageCallback;
        if (callback != null) {
            callback.onUpdateReliableMessageInfo(roomId, messageInfList);
        }
    }

    /**
     * Returns a request number that the later onSendReliableMessage carries as code_seq, or -1,
     * which callers treat as failure.
     */
    public static native int sendReliableMessage(String roomId, String type, long seq);

    public static native int getReliableMessage(String[] type);

    public static native void enableRoomReliableMessageCallback(boolean enable);

    public static native void logPrint(String log);
}
