package com.lanvara.sdk.push;

import android.text.TextUtils;

import com.lanvara.sdk.push.bean.PushMessage;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushMessageManager {
    private static final String TAG = PushMessageManager.class.getSimpleName();
    private static PushMessageManager instance;
    /**
     * Copy-on-write list: adding or removing a listener from inside onReceivePushMessage, or from
     * another thread while a message is dispatched, leaves the dispatch working on its snapshot.
     */
    private List<PushMessageListener> listeners;

    private PushMessageManager() {
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling first cannot
     * each build one.
     */
    public synchronized static PushMessageManager getInstance() {
        if (instance == null) {
            instance = new PushMessageManager();
        }

        return instance;
    }

    /**
     * 添加推送消息监听器
     *
     * @param listener 监听器
     */
    public void addPushMessageListener(PushMessageListener listener) {
        // Duplicates are rejected by identity, not equals, so the same listener object is
        // registered at most once and notified once per message.
        for (PushMessageListener pushMessageListener : listeners) {
            if (pushMessageListener == listener) return;
        }

        this.listeners.add(listener);
    }

    public void clearPushMessageListener() {
        this.listeners.clear();
    }

    /**
     * 接收推送消息
     *
     * @param msgData 消息内容
     */
    public void receivePushMessage(String msgData) {
        // Null or empty payloads are dropped silently and no listener is called.
        if (TextUtils.isEmpty(msgData)) return;

        // One message object, stamped with the local receive time, is shared by every listener in
        // registration order.
        PushMessage message = new PushMessage(msgData, new Date());

        for (PushMessageListener messageListener : listeners) {
            messageListener.onReceivePushMessage(message);
        }
    }

    /**
     * 移除推送消息监听器
     *
     * @param listener 监听器
     */
    public void removePushMessageListener(PushMessageListener listener) {
        // Removal matches by identity; the loop stops right after remove, which keeps the iterator
        // from being advanced over the modified list.
        for (PushMessageListener pushMessageListener : listeners) {
            if (pushMessageListener == listener) {
                listeners.remove(pushMessageListener);
                break;
            }
        }
    }
}
