/*
 * Repeatedly pulls a fresh manifest through the manifest manager's fetch provider and passes it to
 * updateManifest, on a background thread and only while Wi-Fi is available. Every start interrupts
 * the previous thread and cancels the pending alarm. Each run then ends by arming a repeating
 * 15-minute alarm, whether the fetch succeeded, failed or was skipped for lack of Wi-Fi, so the
 * alarm keeps restarting the service.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;
import com.liulishuo.lingoweb.utils.NetworkUtil;

public class FetchManifestService extends Service {

    private Thread thread;
    private PendingIntent retryIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (null != thread) {
            // 终止之前的任务
            thread.interrupt();
            thread = null;
        }
        // 取消定时任务
        cancelRetry();

        boolean available = NetworkUtil.isWifiAvailable(FetchManifestService.this);

        if (available) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Manifest m = ManifestManager.getInstance().getManifestFetchProvider().fetchManifest();
                        // A fetch that finishes after a newer start interrupted this thread is
                        // dropped instead of being applied.
                        if (null != m && !Thread.currentThread().isInterrupted()) {
                            LingoWebLogger.d("FetchManifestService fetch manifest success");
                            ManifestManager.getInstance().updateManifest(m);
                        }
                    } catch (Exception e) {
                        LingoWebLogger.e("FetchManifestService fetch manifest error", e);
                    } finally {
                        // Placed in finally so that even a failed or interrupted run arms the next
                        // attempt.
                        scheduleRetry();
                    }
                }
            });

            thread.start();
        } else {
            LingoWebLogger.d("wifi is not available schedule retry fetch");
            scheduleRetry();
        }

        return START_NOT_STICKY;
    }

    private void scheduleRetry() {
        final int FIFTEEN_MINUTE_MS = 15 * 60 * 1000; // 15 minute
        if (null == retryIntent) {
            Intent intent = new Intent(getApplicationContext(), FetchManifestService.class);
            // Request code 1 keeps this alarm separate from the download service's request code 2.
            retryIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first run is 900000 ms from now, then roughly every 900000 ms after;
        // ELAPSED_REALTIME alarms do not wake the device.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_MINUTE_MS, FIFTEEN_MINUTE_MS, retryIntent);
    }

    private void cancelRetry() {
        LingoWebLogger.d("cancelRetry FetchManifestService");

        // Only an intent stored by this instance is cancelled; the field is null in a freshly
        // created service.
        if (null != retryIntent) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(retryIntent);
            retryIntent = null;

        }
    }

    public static void scheduleFetch(Context context) {
        try {
            Intent intent = new Intent(context, FetchManifestService.class);
            // Failures to start the service are only logged.
            context.startService(intent);
        } catch (Exception e) {
            LingoWebLogger.e("scheduleFetch", e);
        }
    }
}
