/*
 * Drives background reporting for the UMS collector using three worker threads and a connectivity
 * receiver. Construction loads Config, records whether the network is up, and registers the
 * receiver. Each network change updates networkAvailable and calls startTasks unless reporting is
 * stopped. startTasks launches the config fetch once. When a host is set, it also starts the
 * heartbeat and upload threads, replacing either one only after it has died. Every loop re-checks
 * networkAvailable, so losing the network ends the threads at their next check.
 */
package com.liulishuo.ums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.brick.util.FileHelper;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.brick.util.RunTimeHelper;
import com.liulishuo.ums.common.CommonUtil;
import com.liulishuo.ums.common.HttpResult;
import com.liulishuo.ums.common.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineAction {

    /**
     * 5 * 1000 * 12 is 60000 ms, so config fetches are retried once a minute.
     */
    private static final long CONFIG_RETRY_INTERVAL = 5 * 1000 * 12;

    private Config config;

    private IOnLineData dataSource;

    /**
     * Written by the connectivity receiver and read by every worker thread as its loop condition.
     */
    private boolean networkAvailable = false;

    class UploadDataTask extends Thread {
        public void run() {
            Log.d(TAG, "UploadDataTask.Thread.Run");
            // Runs at most 10 rounds. It stops early when offline or when no pending paths remain,
            // and waits 10 seconds after a round whose upload failed.
            for (int i = 1; i <= 10; i++) {
                if (networkAvailable == false) {
                    break;
                }

                if (hasPendingData() == false) {
                    break;
                }
                boolean ok = uploadCachedFiles();
                if (ok == false) {
                    try {
                        Thread.sleep(1000 * 10);
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                }
            }
            Log.d(TAG, "UploadDataTask.Thread.Finish");
        }

    }


    class BeartBeatTask extends Thread {
        public void run() {
            Log.d(TAG, "BeartBeatTask.Thread.Run");
            // Runs only while online and in the foreground. The sleep uses the current configured
            // interval, so a new value from the server applies on the next cycle.
            while (networkAvailable && isAppRunning()) {
                sendHeartbeat();
                try {
                    Thread.sleep(config.getHeartbeatInterval());
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
            Log.d(TAG, "BeartBeatTask.Thread.Finish");
        }
    }

    class ConfigInfoTask extends Thread {
        private int num;

        public void run() {
            num = 0;
            // Makes up to 5 attempts one minute apart. The first successful fetch calls
            // startTasks, so the heartbeat and upload threads start with the new settings.
            while (networkAvailable && isAppRunning() && num < 5) {
                Log.d(TAG, "ConfigInfoTask.Thread.do");
                boolean ok = fetchConfig(dataSource.getConfigUrl());
                if (ok == true) {
                    startTasks();
                    break;
                }
                try {
                    Thread.sleep(CONFIG_RETRY_INTERVAL);
                } catch (Exception ex) {
                }
                num++;
            }
            Log.d(TAG, "ConfigInfoTask.Thread.Finish");
        }
    }

    /**
     * Created once and never cleared, so the config thread runs only once in this object's
     * lifetime.
     */
    private ConfigInfoTask configInfoTask = null;
    private BeartBeatTask heartbeatTask;
    private UploadDataTask uploadTask;
    private static final String TAG = "UMS.OnLineAction";

    /**
     * Time of the last sent heartbeat in ms; the initial 0 lets the first heartbeat go out at
     * once.
     */
    private long lastHeartbeatTime = 0L;

    OnLineAction(IOnLineData iface) {

        this.dataSource = iface;
        this.config = new Config(this.dataSource.getAppContext());

        this.networkAvailable = NetWorkHelper.isNetworkAvailable(this.dataSource.getAppContext());

        this.registerConnectivityReceiver();
    }

    boolean isNetworkAvailable() {
        return this.networkAvailable;
    }


    private boolean isAppRunning() {
        return RunTimeHelper.isAppInForeground(this.dataSource.getAppContext());
    }

    Config getConfig() {
        return this.config;
    }

    private void registerConnectivityReceiver() {
        IntentFilter connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver connReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                boolean bw = NetWorkHelper.isNetworkAvailable(dataSource.getAppContext());
                networkAvailable = bw;
                if (config.isStop() == false) {
                    startTasks();
                }
            }
        };
        this.dataSource.getAppContext().registerReceiver(connReceiver, connFilter);
    }

    /**
     * Synchronized because both the receiver and the config thread call it, so two calls cannot
     * start duplicate threads of the same kind.
     */
    synchronized void startTasks() {
        if (this.networkAvailable == false || config.isStop()) {
            return;
        }

        if (this.configInfoTask == null) {
            this.configInfoTask = new ConfigInfoTask();
            this.configInfoTask.start();
        }

        // Without a host there is nowhere to post, so only the config thread may run until it
        // supplies one.
        if (TextUtils.isEmpty(config.getHost())) {
            return;
        }

        if (config.isHeartbeatStopped() == false) {
            if (this.heartbeatTask == null || this.heartbeatTask.isAlive() == false) {
                this.heartbeatTask = new BeartBeatTask();
                this.heartbeatTask.start();
            }
        }

        if (this.uploadTask == null || this.uploadTask.isAlive() == false) {
            this.uploadTask = new UploadDataTask();
            this.uploadTask.start();
        }
    }

    /**
     * The server sends intervals in seconds, and they are stored as ms: batch_interval 30 becomes
     * 30000. Keys are saved as they are read, so a JSONException keeps the earlier keys and
     * returns false.
     */
    private boolean fetchConfig(String url) {
        String surl = url + "?platform=android";
        JSONObject json = NetworkUtil.getJson(surl);
        if (json == null) {
            return false;
        }

        boolean ok = true;
        try {
            if (json.has("host")) {
                config.setHost(json.getString("host"));
            }
            if (json.has("batch_size")) {
                config.setBatchSize(json.getInt("batch_size"));
            }
            if (json.has("batch_interval")) {
                long batchInterval = json.getLong("batch_interval");
                config.setBatchInterval(batchInterval * 1000);
            }
            if (json.has("heartbeat_interval")) {
                long heartbeatInterval = json.getLong("heartbeat_interval");
                config.setHeartbeatInterval(heartbeatInterval * 1000);
            }
            if (json.has("stop")) {
                config.setStop(json.getBoolean("stop"));
            }
            if (json.has("stop_heartbeat")) {
                config.setHeartbeatStopped(json.getBoolean("stop_heartbeat"));
            }
        } catch (JSONException ex) {
            Log.e(TAG, ex.toString(), ex);
            ok = false;
        }
        return ok;
    }

    private void sendHeartbeat() {
        if (this.isAppRunning() == false) {
            return;
        }
        // Posts only when more than the heartbeat interval has passed since the last post, and
        // only if a host is set.
        if (System.currentTimeMillis() - this.lastHeartbeatTime > config.getHeartbeatInterval()) {
            Log.d(TAG, "heartBeat.start");
            this.lastHeartbeatTime = System.currentTimeMillis();
            String raw = this.dataSource.getHeartbeatData().toString();
            if (!(config.getHost() == null || "".equals(config.getHost()))) {
                NetworkUtil.post(config.getReportUrl(), raw);
                if (UmsAgent.getInstance().isDebug()) {
                    Log.d("APP_UMS_LOG", "do heartbeat action");
                }
            }
        }
    }

    /**
     * Walks the pending paths in order. Missing files are skipped, empty ones are deleted, and
     * sent ones are deleted. The first non-zero status sends the retry payload, keeps that file
     * and returns false. A file whose read or post throws is deleted without retry. No paths
     * counts as success.
     */
    private boolean uploadCachedFiles() {
        boolean ok = true;
        ArrayList<String> paths = CommonUtil.parsePaths(this.dataSource.getPendingFilePaths());

        if (paths == null || paths.size() <= 0){
            return ok;
        }

        for (String path : paths) {

            File f = new File(path);

            if (!f.exists()) {
                continue;
            }

            try {
                String data = CommonUtil.readFile(dataSource.getAppContext(), path);
                if (TextUtils.isEmpty(data)) {
                    FileHelper.delete(path);
                    continue;
                }

                HttpResult result = NetworkUtil.post(config.getReportUrl(), data);
                if (result.getStatus() != 0) {
                    this.sendRetryPayload(result);
                    ok = false;
                    break;
                }

                FileHelper.delete(path);
            } catch (Throwable ex) {
                Log.e(TAG, ex.toString(), ex);
                FileHelper.delete(path);
            }
        }

        return ok;
    }

    private boolean hasPendingData() {
        ArrayList<String> paths = CommonUtil.parsePaths(this.dataSource.getPendingFilePaths());
        return paths != null && paths.size() > 0;
    }

    /**
     * Errors while building or resending are only logged, so a failed retry never stops the upload
     * loop.
     */
    private void sendRetryPayload(HttpResult result) {
        try {
            String retryPayload = this.dataSource.buildRetryPayload(result);
            if (!TextUtils.isEmpty(retryPayload)) {
                NetworkUtil.resend(retryPayload);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
    }
}
