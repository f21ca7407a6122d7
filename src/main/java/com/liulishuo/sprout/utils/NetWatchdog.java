/*
 * Keeps one process-wide watcher of connectivity broadcasts and turns each broadcast into listener
 * callbacks. getInstance builds it lazily from the application context. The constructor records
 * the starting state and registers the receiver. Every broadcast then runs dispatch, which
 * compares the new Wifi, Mobile or None state with the last one. Listeners sit in a copy-on-write
 * list, so adding or removing one during a dispatch leaves the loop in progress untouched.
 * addLifecycleListener also registers a DestroyListener observer on the owner's lifecycle that
 * removes the listener.
 */
package com.liulishuo.sprout.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.sprout.SproutApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts and tells the listeners when the connection changes.
 */
public final class NetWatchdog implements INetWatchDog {

    private static NetWatchdog instance;

    private final Context context;
    private final List<NetChangeListener> listeners = new CopyOnWriteArrayList<>();
    private NetChangeListener.ConnectState lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch();
        }
    };

    private NetWatchdog(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        // Read before registering, so a broadcast that reports the same state as at construction
        // yields only onNetworkChanged.
        lastState = currentState();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetWatchdog getInstance() {
        if (instance == null) {
            instance = new NetWatchdog(SproutApplication.context);
        }
        return instance;
    }

    /**
     * Wifi is tested first. Any other connected network counts as Mobile, even one that is not
     * TYPE_MOBILE, and nothing connected gives None.
     */
    private NetChangeListener.ConnectState currentState() {
        if (isWifiConnected()) {
            return NetChangeListener.ConnectState.Wifi;
        }
        return isNetworkConnected() ? NetChangeListener.ConnectState.Mobile : NetChangeListener.ConnectState.None;
    }

    private void dispatch() {
        NetChangeListener.ConnectState state = currentState();
        // Computed once before the loop so every listener sees the same change. For example, going
        // from Wifi to Mobile gives each listener onNetworkChanged, onConnectStateChanged(Mobile)
        // and onConnected. Going from Wifi to Wifi gives only onNetworkChanged.
        boolean changed = state != lastState;
        lastState = state;
        for (NetChangeListener listener : listeners) {
            listener.onNetworkChanged();
            if (changed) {
                listener.onConnectStateChanged(state);
                if (state == NetChangeListener.ConnectState.None) {
                    listener.onDisconnected();
                } else {
                    listener.onConnected();
                }
            }
        }
    }

    @Override
    public void addListener(NetChangeListener listener) {
        // A listener that is already equal to one in the list is ignored, so no listener is called
        // twice per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addLifecycleListener(final NetChangeListener listener, LifecycleOwner owner) {
        addListener(listener);
        owner.getLifecycle().addObserver(new DestroyListener(new Runnable() {
            @Override
            public void run() {
                removeListener(listener);
            }
        }));
    }

    @Override
    public boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    @Nullable
    @Override
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; every caller here treats null
        // as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @Override
    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isMobileConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public boolean isConnectionLimited() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is missing, so an unknown state counts as unmetered.
        return manager != null && manager.isActiveNetworkMetered();
    }

    @Override
    public void removeListener(NetChangeListener listener) {
        listeners.remove(listener);
    }
}
