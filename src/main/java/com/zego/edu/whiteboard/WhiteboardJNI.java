/*
 * Bridges the whiteboard Java API to native code: the native methods send requests such as create,
 * destroy, list, operator changes, scrolling and content updates, and the static on* methods pass
 * results and change notices to one registered IZegoWhiteboardCallback. Every on* method uses the
 * same two steps. On the calling thread it checks under mCallbackLock whether a callback is set
 * and, if so, posts a Runnable to the main looper. On the main thread the Runnable takes the lock
 * again and calls whichever callback is registered at that moment, so callbacks always run on the
 * main thread.
 */
package com.zego.edu.whiteboard;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Package-private and final, with only static members, so code outside this package reaches the
 * native layer through ZegoWhiteboard rather than directly.
 */
final class WhiteboardJNI {
    /**
     * ZegoWhiteboard.init forwards here, and ZegoWhiteboard.getInstance calls init the first time
     * it creates the singleton.
     */
    public static native void init();
    /**
     * The replace flag is ZegoWhiteboard.create's becomeCurrent argument, passed through
     * unchanged; the int result goes straight back to the caller of create.
     */
    public static native int create(final ZegoWhiteboardModel whiteboard, boolean replace, int canvasAspectRatioMode,
            int operatorPermissions);
    public static native int destroy(final long whiteboardId);
    public static native int getList();
    public static native int addOperator(final long whiteboardId, final String operatorId, final int permissions);
    public static native int removeOperator(final long whiteboardId, final String operatorId);
    public static native int setOperatorPermissions(final long whiteboardId, final String operatorId, final int permissions);
    /**
     * The two percentages and PPTStep pass through as given; onScrollCanvas and onCanvasScrolled
     * carry the same three values back with a whiteboard ID.
     */
    public static native int scrollCanvas(final long whiteboardId,
                                   final float horizontalPercent,
                                   final float verticalPercent,
                                   final int PPTStep);
    public static native int setContent(final long whiteboardId, final String content);
    public static native int setExtra(final long whiteboardId, final String extra);
    public static native int appendH5Extra(final long whiteboardId, final String h5Extra);
    public static native int setViewportSize(final long whiteboardId, final int width, final int height);
    /**
     * ZegoWhiteboard.resize passes width and height ratios here, while setViewportSize gets the
     * visible window size in its own width and height.
     */
    public static native int resize(final long whiteboardId, final int width, final int height);
    /**
     * Unlike the other requests it returns void, so callers get no status value from this call.
     */
    public static native void loadCurrentGraphics(final long whiteboardId, final float horizontalPercent, final float verticalPercent);

    /**
     * Taking the lock makes this wait for any main-thread delivery in progress to finish.
     * Runnables already posted but not yet run read the new value: null drops their events,
     * another callback receives them. Because the lock is reentrant, a callback may call this from
     * inside its own method without deadlocking.
     */
    public static void setCallback(IZegoWhiteboardCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    /**
     * Template for every on* method below. The first null check avoids posting work when no
     * callback is set, and the parameters are final so the anonymous Runnable can capture them.
     */
    public static void onCreate(final int seq, final int errorCode, final ZegoWhiteboardModel whiteboard) {
        mCallbackLock.lock();
        if (mCallback != null) {
            // A new main-looper Handler is made for each event; Runnables posted from the same
            // thread run on the main thread in the order they were posted.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The lock is taken again because the callback may have been cleared or
                    // replaced between posting and running; the second null check then skips
                    // delivery, e.g. after setCallback(null).
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        // Runs while holding mCallbackLock, so a setCallback from another thread
                        // blocks until this callback method returns.
                        WhiteboardJNI.mCallback.onCreate(seq, errorCode, whiteboard);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        // Released only after posting, so the field cannot change between the null check and the
        // post on this thread.
        mCallbackLock.unlock();
    }

    /**
     * Same relay as onCreate, carrying only the whiteboard ID in place of a model.
     */
    public static void onDestroy(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onDestroy(seq, errorCode, whiteboardId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The array is captured by reference, not copied, so the callback receives the same array
     * object that was passed in here.
     */
    public static void onGetList(final int seq, final int errorCode, final ZegoWhiteboardModel[] whiteboardList) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onGetList(seq, errorCode, whiteboardList);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Request result with seq and errorCode plus the operator ID and permission bits; the relay is
     * identical to onCreate.
     */
    public static void onAddOperator(final int seq, final int errorCode, final long whiteboardId, final String operatorId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onAddOperator(seq, errorCode, whiteboardId, operatorId, permissions);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Same relay, with no permissions value since the operator is being removed.
     */
    public static void onRemoveOperator(final int seq, final int errorCode, final long whiteboardId, final String operatorId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onRemoveOperator(seq, errorCode, whiteboardId, operatorId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Carries the permission bits as an int, e.g. combinations of the ZegoWhiteboard permission
     * constants.
     */
    public static void onSetPermissions(final int seq, final int errorCode, final long whiteboardId, final String operatorId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onSetPermissions(seq, errorCode, whiteboardId, operatorId, permissions);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Delivers the scroll percentages and PPTStep unchanged to the main thread.
     */
    public static void onScrollCanvas(final int seq, final int errorCode, final long whiteboardId, final float horizontalPercent, final float verticalPercent, final int PPTStep) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onScrollCanvas(seq, errorCode, whiteboardId, horizontalPercent, verticalPercent, PPTStep);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Reports only seq, errorCode and ID; the content string itself is not included in this
     * result.
     */
    public static void onSetContent(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onSetContent(seq, errorCode, whiteboardId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onSetExtra(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onSetExtra(seq, errorCode, whiteboardId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Same shape as onSetExtra, for the H5 extra request.
     */
    public static void onAppendH5Extra(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onAppendH5Extra(seq, errorCode, whiteboardId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * From here on the methods carry no seq or errorCode, only the changed data, but use the same
     * lock-check-post-recheck relay.
     */
    public static void onAdded(final ZegoWhiteboardModel whiteboard) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onAdded(whiteboard);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Only the ID is reported, since no model is passed for a removed whiteboard.
     */
    public static void onRemoved(final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onRemoved(whiteboardId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Mirrors onAddOperator without seq and errorCode.
     */
    public static void onOperatorAdded(final long whiteboardId, final String operatorId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onOperatorAdded(whiteboardId, operatorId, permissions);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onOperatorRemoved(final long whiteboardId, final String operatorId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onOperatorRemoved(whiteboardId, operatorId);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onPermissionsChanged(final long whiteboardId, final String operatorId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onPermissionsChanged(whiteboardId, operatorId, permissions);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Same values as onScrollCanvas without seq and errorCode.
     */
    public static void onCanvasScrolled(final long whiteboardId, final float horizontalPercent, final float verticalPercent, final int PPTStep) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onCanvasScrolled(whiteboardId, horizontalPercent, verticalPercent, PPTStep);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Unlike onSetContent, this notice includes the content string.
     */
    public static void onContentChanged(final long whiteboardId, final String content) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onContentChanged(whiteboardId, content);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onExtraChanged(final long whiteboardId, final String extra) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onExtraChanged(whiteboardId, extra);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes the H5 extra string as received; nothing is combined with earlier values here.
     */
    public static void onH5ExtraAppended(final long whiteboardId, final String h5Extra) {
        mCallbackLock.lock();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WhiteboardJNI.mCallbackLock.lock();
                    if (WhiteboardJNI.mCallback != null) {
                        WhiteboardJNI.mCallback.onH5ExtraAppended(whiteboardId, h5Extra);
                    }
                    WhiteboardJNI.mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Guards both the null checks on the posting thread and the callback invocations on the main
     * thread; every read and write of mCallback shown here happens while it is held.
     */
    private static Lock mCallbackLock = new ReentrantLock();
	/**
	 * Shared between whatever thread calls the on* methods and the main thread; null means events
	 * are dropped.
	 */
	private static volatile IZegoWhiteboardCallback mCallback = null;
}
