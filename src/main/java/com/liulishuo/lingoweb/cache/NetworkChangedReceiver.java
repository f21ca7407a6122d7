package com.liulishuo.lingoweb.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.utils.NetworkUtil;

class NetworkChangedReceiver extends BroadcastReceiver {
    // When first subscribed to the broadcast, the onReceive method will be triggered once immediately
    // and we should ignore this time of broadcast.
    private Boolean lastConnected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only on a change from not-Wi-Fi to Wi-Fi. The first broadcast, with lastConnected
        // null, only records the state.
        if (lastConnected != null && !lastConnected && NetworkUtil.isWifiConnected(context)) {
            LingoWebLogger.d("NetworkChange change to wifi now schedule fetch and download");
            ManifestManager.PreFetchScheduler scheduler = ManifestManager.getInstance().getScheduler();
            if (scheduler != null) {
                scheduler.scheduleDownload(ManifestManager.getInstance().getManifest());
                scheduler.scheduleFetch();
            }
        }
        lastConnected = NetworkUtil.isWifiConnected(context);
    }

}
