/*
 * Connects whiteboard canvas drawing between Java and native code. The native methods send drawing
 * and editing operations for a given whiteboard ID. The static on* methods pass canvas events to
 * one registered IZegoWhiteboardCanvasCallback, and they all share one lock and one callback
 * field. Each on* method checks for a callback and posts a Runnable to the main looper. The
 * Runnable checks again under the lock before calling the listener, so listener code runs on the
 * main thread and reaches whichever callback is set when the Runnable runs.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class WhiteboardCanvasJNI {
    /**
     * Guards every read and write of mCallback, both on the thread that raises an event and on the
     * main thread that delivers it. Because it is reentrant, a listener can call setCallback from
     * inside its own handler on the main thread without blocking itself.
     */
    private static Lock mCallbackLock = new ReentrantLock();
    /**
     * Single listener shared by all whiteboards, since each event carries its own whiteboard ID;
     * while it is null, events are dropped.
     */
    private static volatile IZegoWhiteboardCanvasCallback mCallback = null;

    /**
     * Replaces the listener under the lock, so a handler already running on the main thread
     * finishes before the swap. Passing null makes Runnables already queued skip their call,
     * because they read the field again when they run.
     */
    public static void setCallback(IZegoWhiteboardCanvasCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    /**
     * Each native operation takes the ID of the whiteboard whose canvas it acts on.
     */
    public static native void init(long whiteboardId);

    public static native void undo(long whiteboardId);
    public static native void redo(long whiteboardId);
    /**
     * Returns a long from native code for the drawing started at (x, y); consistentId is passed
     * through unchanged.
     */
    public static native long beginDraw(long whiteboardId, int x, int y, int consistentId);
    public static native void drawLine(long whiteboardId, int x, int y);
    public static native void drawRect(long whiteboardId, int x, int y);
    public static native void drawPath(long whiteboardId, int x, int y);
    public static native void drawText(long whiteboardId, String text);
    public static native void drawEllipse(long whiteboardId, int x, int y);
    public static native void moveItem(long whiteboardId, long consistentId, int x, int y);
    /**
     * Batch form of moveItem, sending an array of move records in one native call.
     */
    public static native void moveItems(long whiteboardId, ZegoWhiteboardMoveInfo[] info);
    public static native void editText(long whiteboardId, long consistentId, String text);
    public static native void deleteItem(long whiteboardId, long consistentId);
    /**
     * Batch form of deleteItem, covering several item IDs at once.
     */
    public static native void deleteItems(long whiteboardId, long consistentIds[]);
    public static native void clear(long whiteboardId);
    public static native void endDraw(long whiteboardId);

    // Callback
    public static void onPathUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point[] points) {
        // Raised with a new path. This first null check avoids posting work to the main thread
        // when no listener is set.
        mCallbackLock.lock();
        if (null != mCallback) {
            // A new Handler on the main looper each time still feeds the one main message queue,
            // so events posted from one thread are delivered in the order they were raised.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The listener may have been replaced or cleared between posting and running,
                    // so the field is read again under the lock. The call goes to whichever
                    // listener is set at that moment; for example, setCallback(null) after the
                    // post means nothing is called.
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        // The captured arguments, including the points array, are handed over as
                        // the same references and are not copied here.
                        mCallback.onPathUpdated(whiteboardId, graphicId, properties, points);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Same post-then-recheck pattern as onPathUpdated, for text items with their start point and
     * text.
     */
    public static void onTextUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point point, String text) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onTextUpdated(whiteboardId, graphicId, properties, point, text);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onLaserUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point point) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onLaserUpdated(whiteboardId, graphicId, properties, point);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onLineUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onLineUpdated(whiteboardId, graphicId, properties, start, end);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onRectUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point pos, Point size) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onRectUpdated(whiteboardId, graphicId, properties, pos, size);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onEllipseUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point pos, Point size) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onEllipseUpdated(whiteboardId, graphicId, properties, pos, size);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes along the ID and name of the user who moved the item, together with its new position.
     */
    public static void onItemMoved(long whiteboardId, long graphicId, Point pos, String userId, String userName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onItemMoved(whiteboardId, graphicId, pos, userId, userName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onItemDeleted(long whiteboardId, long graphicId, String userId, String userName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onItemDeleted(whiteboardId, graphicId, userId, userName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * A clear is reported per whiteboard with the acting user and carries no graphic ID.
     */
    public static void onClear(long whiteboardId, String userId, String userName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onClear(whiteboardId, userId, userName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The listener's parameter is named newZOrder; the long value is passed through as received,
     * under the same lock and recheck as the other events.
     */
    public static void onItemZOrderChanged(long whiteboardId, long graphicId, long zOrder) {
        mCallbackLock.lock();
        if (null != mCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onItemZOrderChanged(whiteboardId, graphicId, zOrder);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
}
