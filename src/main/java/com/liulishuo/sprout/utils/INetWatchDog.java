/*
 * Declares a network watcher: queries for whether and how the device is connected, and
 * registration of listeners, in one form tied to a LifecycleOwner. Listeners get four callbacks,
 * including onConnectStateChanged with a ConnectState of Wifi, Mobile or None.
 */
package com.liulishuo.sprout.utils;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public interface INetWatchDog {
    void addListener(NetChangeListener listener);
    void addLifecycleListener(NetChangeListener listener, LifecycleOwner owner);
    boolean isNetworkConnected();
    boolean isNetworkAvailable();
    @Nullable
    NetworkInfo getActiveNetworkInfo();
    boolean isWifiConnected();
    boolean isMobileConnected();
    boolean isConnectionLimited();
    void removeListener(NetChangeListener listener);

    interface NetChangeListener {
        enum ConnectState {
            Wifi, Mobile, None
        }
        void onNetworkChanged();
        /**
         * 返回当前网络状态
         */
        void onConnectStateChanged(ConnectState state);
        void onConnected();
        void onDisconnected();
    }
}
