// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

import android.os.Handler;

/**
 * A message for a target, delivered on the player's playback thread.
 */
public final class PlayerMessage {

    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    private final Target target;
    private final Handler handler;
    private int type;
    private Object payload;
    private boolean delivered;

    PlayerMessage(Target target, Handler handler) {
        this.target = target;
        this.handler = handler;
    }

    public PlayerMessage setType(int messageType) {
        this.type = messageType;
        return this;
    }

    public PlayerMessage setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public PlayerMessage send() {
        if (!handler.post(this::deliver)) {
            markDelivered();
        }
        return this;
    }

    private void deliver() {
        try {
            target.handleMessage(type, payload);
        } catch (ExoPlaybackException e) {
            android.util.Log.e("PlayerMessage", "message not handled", e);
        } finally {
            markDelivered();
        }
    }

    private synchronized void markDelivered() {
        delivered = true;
        notifyAll();
    }

    /**
     * Always true here, even if posting failed or the target threw. ExoPlayer returns whether the
     * message was actually delivered.
     */
    public synchronized boolean blockUntilDelivered() throws InterruptedException {
        while (!delivered) {
            wait();
        }
        return true;
    }
}
