/*
 * Bridges reliable room messages between app code and the native layer through one lazily created
 * instance. sendReliableMessage and getReliableMessage call into ZegoLiveRoomReliableMessageJNI.
 * That call returns a request number, or -1 on failure, and the per-request callback is stored in
 * a concurrent map under that number. When a native result arrives, the matching callback method
 * removes the entry and posts the listener call to the main thread. Received messages and info
 * updates go to one room-wide listener instead. An SDK uninit or room logout event empties both
 * pending maps.
 */
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.callback.IZegoGetReliableMessageCallback;
import com.zego.zegoliveroom.callback.IZegoReliableMessageCallback;
import com.zego.zegoliveroom.callback.IZegoSendReliableMessageCallback;
import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;
import com.zego.zegoliveroom.utils.zegoevent.ZegoEventManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Implements the JNI callback interface. This object is installed as that callback only while a
 * non-null room listener is set through setReliableMessageCallback.
 */
public class ZegoLiveRoomReliableMessage implements ZegoLiveRoomReliableMessageJNI.IJniZegoLiveRoomReliableMessageCallback {

    /**
     * Created on the first getInstance call. The private constructor makes this the only instance.
     */
    private static ZegoLiveRoomReliableMessage sInstance;

    /**
     * One listener object is used for all three event registrations. It is kept in a field so that
     * unregisterEvent receives the same object that was registered.
     */
    private IZegoOnActiveEvent mZegoEventListener = null;

    /**
     * Bound to the main looper. Every listener call is posted through it, so app callbacks run on
     * the main thread whichever thread delivers the native event.
     */
    private Handler mUIHandler;

    /**
     * Room-wide listener, read from event-delivering threads, hence volatile. Each handler copies
     * it to a local once, so the posted task uses the listener that was set when the event
     * arrived.
     */
    private volatile IZegoReliableMessageCallback mZegoReliableMessageCallback = null;

    /**
     * Pending send callbacks, keyed by the number the native send returned. An entry lives from a
     * successful send until its result removes it or an uninit or logout event clears the map.
     */
    private Map<Integer, IZegoSendReliableMessageCallback> mMapSendReliableMessageCallback = null;

    /**
     * Pending get callbacks, keyed by the number the native get returned. They follow the same
     * lifetime rules as the send map.
     */
    private Map<Integer, IZegoGetReliableMessageCallback> mMapGetReliableMessageCallback = null;

    private ZegoLiveRoomReliableMessage(){
        // Concurrent maps, because entries are added on the caller's thread but may be removed on
        // whichever thread delivers the native result.
        mMapSendReliableMessageCallback = new ConcurrentHashMap<>();
        mMapGetReliableMessageCallback = new ConcurrentHashMap<>();
        mUIHandler = new Handler(Looper.getMainLooper());
        mZegoEventListener = new IZegoOnActiveEvent();
    }

    public static ZegoLiveRoomReliableMessage getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists. The
        // inner test stops a thread that waited on the lock from creating a second instance.
        if (sInstance == null) {
            synchronized (ZegoLiveRoomReliableMessage.class) {
                if (sInstance == null) {
                    sInstance = new ZegoLiveRoomReliableMessage();
                }
            }
        }
        return sInstance;
    }

    /**
     * A non-null listener registers for init, uninit and logout events and installs this object as
     * the JNI callback, which also enables native delivery. Null undoes all three, so send and get
     * results stop arriving and pending entries are no longer cleared by events.
     */
    public void setReliableMessageCallback(IZegoReliableMessageCallback zegoReliableMessageCallback) {
        if (zegoReliableMessageCallback == null) {
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_INITSDK, mZegoEventListener);
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK, mZegoEventListener);
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM, mZegoEventListener);
            ZegoLiveRoomReliableMessageJNI.setRoomReliableMessageJNICallback(null);
        } else {
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_INITSDK, mZegoEventListener);
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK, mZegoEventListener);
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM, mZegoEventListener);
            ZegoLiveRoomReliableMessageJNI.setRoomReliableMessageJNICallback(this);
        }
        mZegoReliableMessageCallback = zegoReliableMessageCallback;
    }

    /**
     * Send reliable message in the room.
     *
     * @param roomId                      Room ID
     * @param type                        message label
     * @param seq message seq
     * @param iSendReliableMessageCallback callback for result of send reliable message
     * @return true for sending, false for error parameter
     */
    public boolean sendReliableMessage(String roomId, String type, long seq,
                                       IZegoSendReliableMessageCallback iSendReliableMessageCallback) {
        // A null callback is only logged. The message is still sent, but its result is reported to
        // no one.
        if (iSendReliableMessageCallback == null) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] callback is null");
        }

        // An empty or null type is rejected before any native call is made.
        if (TextUtils.isEmpty(type)) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, type is empty");
            return false;
        }

        // A null room ID is passed as an empty string. Example: if the native call returns 7, the
        // callback is stored under 7, and a later onSendReliableMessage with code_seq 7 finds it.
        int seq_JNI = ZegoLiveRoomReliableMessageJNI.sendReliableMessage(roomId == null?  "" : roomId, type, seq);
        if (seq_JNI != -1) {
            // An existing entry under the same number means an earlier send has not reported yet.
            // That entry is logged and then overwritten, so its callback is never called.
            if (mMapSendReliableMessageCallback.get(seq_JNI) != null) {
                ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage], unfinished send reliable message, seq:" + seq_JNI);
            }
            if (iSendReliableMessageCallback != null) {
                mMapSendReliableMessageCallback.put(seq_JNI, iSendReliableMessageCallback);
            }
            // true only means the request was accepted. The delivery outcome arrives through the
            // callback.
            return true;
        }
        ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, seq:" + seq_JNI);
        return false;
    }

    /**
     * Get reliable message in the room
     *
     * @param messageInfList messageInfList, the message label array to be queried
     * @param iGetReliableMessageCallback callback for result of get reliable message
     */
    public boolean getReliableMessage(String[] messageInfList, IZegoGetReliableMessageCallback iGetReliableMessageCallback) {
        // Unlike sending, a get needs a callback, because its data arrives only through that
        // callback. Null returns false without any native call.
        if (iGetReliableMessageCallback == null) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_getReliableMessage] callback is null");
            return false;
        }
        // The label array is passed to the native layer as given. Any number other than -1 keys
        // the callback and replaces an existing entry under the same number.
        int seq_JNI = ZegoLiveRoomReliableMessageJNI.getReliableMessage(messageInfList);
        if (seq_JNI != -1) {
            mMapGetReliableMessageCallback.put(seq_JNI, iGetReliableMessageCallback);
            return true;
        }
        ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, seq:" + seq_JNI);
        return false;
    }

    /**
     * If no room listener is set, the received message is dropped.
     */
    @Override
    public void onRecvReliableMessage(String roomId, ZegoReliableMessage zegoReliableMessage) {
        final IZegoReliableMessageCallback callback = mZegoReliableMessageCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecvReliableMessage(roomId, zegoReliableMessage);
                }
            });
        }
    }

    /**
     * Removes the entry rather than reading it, so each request's callback fires at most once. A
     * number that is unknown or already cleared is ignored.
     */
    @Override
    public void onSendReliableMessage(int error_code, int code_seq, String roomId, String type, long seq) {
        final IZegoSendReliableMessageCallback iZegoSendReliableMessageCallback = mMapSendReliableMessageCallback.remove(code_seq);
        if (iZegoSendReliableMessageCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    iZegoSendReliableMessageCallback.onSendReliableMessage(error_code, roomId, type, seq);
                }
            });
        }
    }

    /**
     * Same at-most-once removal as for sends. The returned message array goes to the listener
     * unchanged.
     */
    @Override
    public void onGetReliableMessage(int error_code, int code_seq, String roomId, ZegoReliableMessage[] dataList) {
        final IZegoGetReliableMessageCallback iZegoGetReliableMessageCallback = mMapGetReliableMessageCallback.remove(code_seq);
        if (iZegoGetReliableMessageCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    iZegoGetReliableMessageCallback.onGetReliableMessage(error_code, roomId, dataList);
                }
            });
        }
    }

    /**
     * Info updates go to the room-wide listener and are dropped when none is set.
     */
    @Override
    public void onUpdateReliableMessageInfo(String roomId, ZegoReliableMessageInfo[] messageInfList) {
        final IZegoReliableMessageCallback callback = mZegoReliableMessageCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateReliableMessageInfo(roomId, messageInfList);
                }
            });
        }
    }

    /**
     * On uninit or logout, empties both pending maps, so results arriving afterwards find no
     * callback and are ignored. The init event is only logged.
     */
    private class IZegoOnActiveEvent implements ZegoEventManager.IZegoEventListener {
        @Override
        public void onActiveEvent(String eventID) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_onActiveEvent] eventID: " + eventID);
            if (eventID == ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK || eventID == ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM) {
                mMapSendReliableMessageCallback.clear();
                mMapGetReliableMessageCallback.clear();
            }
        }
    }
}
