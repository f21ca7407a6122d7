/*
 * Process-wide facade that forwards push operations to one HavokBridge chosen at construction.
 * getInstance lazily builds a default instance through Builder, which asks Util.createBridge for a
 * bridge when none was set. setInstance can install a custom instance only before the first
 * getInstance call. init stores the callback and sets an initialized flag, and unregister clears
 * it. Most operations pass through requireBridge, so they throw until init succeeds and throw
 * again after unregister.
 */
package com.liulishuo.havok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Havok implements HavokBridge {
    private static volatile Havok sInstance;

    /**
     * Double-checked locking: the volatile field lets a thread that reads it outside the lock see
     * a fully built instance.
     */
    public static Havok getInstance() {
        if (null == sInstance) {
            synchronized (Havok.class) {
                if (null == sInstance) {
                    sInstance = new Builder().build();
                }
            }
        }
        return sInstance;
    }

    /**
     * Throws if any instance exists, including one lazily created by an earlier getInstance, so
     * this must run before anything calls getInstance.
     */
    public static void setInstance(@NonNull Havok havok) {
        synchronized (Havok.class) {
            if (null != sInstance) {
                throw new IllegalStateException("Singleton instance already exists.");
            } else {
                sInstance = havok;
            }
        }
    }

    @NonNull
    private final HavokBridge mBridge;

    /**
     * Volatile so that a change made in init or unregister on one thread is seen by callers on
     * other threads.
     */
    private volatile boolean mInitialized = false;
    private HavokCallback mCallback;

    private Havok(@NonNull HavokBridge bridge) {
        mBridge = bridge;
    }

    @NonNull
    private HavokBridge requireBridge() {
        if (!mInitialized) {
            throw new IllegalStateException("Please invoke setupOnMainProcess first!");
        }
        return mBridge;
    }

    /**
     * Null until init has run, so callers such as the push receivers check for null before using
     * it.
     */
    @Nullable
    public HavokCallback getCallback() {
        return mCallback;
    }

    @Override
    @NonNull
    public String getName() {
        return mBridge.getName();
    }

    @Override
    public void init(@NonNull Application app, @NonNull HavokCallback callback) {
        // The flag is set last: if the bridge's init throws, as EmptyBridge's does, the callback
        // is stored but the instance stays uninitialized.
        mCallback = callback;
        mBridge.init(app, callback);
        mInitialized = true;
    }

    @Override
    public void unregister(@NonNull Context context) {
        mBridge.unregister(context);
        // Cleared after the bridge call, so guarded methods throw until init is called again;
        // unregister itself is not guarded.
        mInitialized = false;
    }

    @Override
    public void connect(@NonNull Activity activity) {
        requireBridge().connect(activity);
    }

    @Override
    public void requestToken(@NonNull Context context) {
        requireBridge().requestToken(context);
    }

    @Override
    public void destroyToken(@NonNull String token) {
        requireBridge().destroyToken(token);
    }

    @Override
    public void setReceiveNotifyMsg(boolean receive) {
        requireBridge().setReceiveNotifyMsg(receive);
    }

    @Override
    public void setReceiveNormalMsg(boolean receive) {
        requireBridge().setReceiveNormalMsg(receive);
    }

    @Override
    public boolean setAlias(@NonNull Context context, String alias) {
        return requireBridge().setAlias(context, alias);
    }

    @Override
    public boolean removeAlias(@NonNull Context context, String alias) {
        return requireBridge().removeAlias(context, alias);
    }

    /**
     * Unlike the forwarding methods, this does not check initialization.
     */
    @NonNull
    public HavokBridge getBridge() {
        return mBridge;
    }

    public static class Builder {
        private HavokBridge mBridge;

        public Builder() {

        }

        public HavokBridge getBridge() {
            return mBridge;
        }

        public Builder setBridge(HavokBridge bridge) {
            mBridge = bridge;
            return this;
        }

        public Havok build() {
            // A bridge left unset means one is chosen at runtime by probing the classpath.
            HavokBridge bridge = mBridge == null ? Util.createBridge() : mBridge;
            return new Havok(bridge);
        }
    }
}
