/*
 * Downloads every resource listed in a manifest into cacheDir/version on a background thread, only
 * while Wi-Fi is available, and retries the whole manifest on a repeating alarm after any failure.
 * Each start command interrupts the previous download thread and cancels the pending retry before
 * a new thread begins, so only the latest manifest is worked on. Each resource becomes a headers
 * file ending in .0 and a content file ending in .1. Both are first written as .backup files and
 * then renamed. An item whose two final files already exist is skipped, so a retry fetches only
 * what is missing.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;
import com.liulishuo.lingoweb.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadManifestService extends Service {

    /**
     * The current download thread; it is replaced on each start command after the old one is
     * interrupted.
     */
    private Thread thread;
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Kept so a later start command can cancel the alarm; it is null when this instance has no
     * pending retry.
     */
    private PendingIntent retryIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        interruptDownload();
        // 每次下载验证从文件开始下载，取消定时任务
        cancelRetry();
        // Direct starts carry a Serializable manifest, while the retry alarm carries it as JSON
        // under manifestJson, so the JSON form is parsed only when the Serializable extra is
        // absent.
        final Manifest manifest = (Manifest) intent.getSerializableExtra("manifest");
        Manifest pendingManifest = null == manifest ? Manifest.fromJson(intent.getStringExtra("manifestJson")) : manifest;
        final String cacheDir = ManifestManager.getInstance().getCacheDir();

        // With no manifest, the call only stops the previous download and its retry.
        if (null != pendingManifest) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Resolving "." against the cache directory lets isWithin compare against its
                    // canonical form.
                    File cacheRoot = new File(cacheDir, ".");
                    File manifestRoot = new File(cacheDir, pendingManifest.getVersion());
                    boolean downloadSuccess = true;
                    for (Manifest.Resource item : pendingManifest.getResources()) {
                        // Interruption is checked only before each item. Breaking here leaves
                        // downloadSuccess untouched, so a superseded run schedules no retry unless
                        // an earlier item failed.
                        if (Thread.currentThread().isInterrupted()) {
                            LingoWebLogger.d("interrupt download success");
                            break;
                        }
                        String assetName = item.getName();
                        // For a resource named app.js in version v3, these resolve to
                        // cacheDir/v3/app.js.0.backup, app.js.1.backup, app.js.0 and app.js.1.
                        File headersBackupFile = new File(manifestRoot, String.format("%s.0.backup", assetName));
                        File contentBackupFile = new File(manifestRoot, String.format("%s.1.backup", assetName));
                        File headersFile = new File(manifestRoot, String.format("%s.0", assetName));
                        File contentFile = new File(manifestRoot, String.format("%s.1", assetName));

                        // A name or version holding path parts such as ../ would resolve outside
                        // the cache or version folder. Such items are skipped and do not count as
                        // failures.
                        if (!isWithin(cacheRoot, manifestRoot)
                                || !isWithin(manifestRoot, headersBackupFile)
                                || !isWithin(manifestRoot, contentBackupFile)
                                || !isWithin(manifestRoot, headersFile)
                                || !isWithin(manifestRoot, contentFile)) {
                            LingoWebLogger.d("skip item outside cache dir " + item.getUrl());
                            continue;
                        }

                        LingoWebLogger.d("check " + item.getUrl());

                        // Both final files exist only after a complete earlier download, since
                        // they appear by rename after both backups were written.
                        if (headersFile.exists() && contentFile.exists()) {
                            continue;
                        }

                        boolean wifiAvailable = NetworkUtil.isWifiAvailable(DownloadManifestService.this);

                        // Losing Wi-Fi stops the remaining items and marks the run failed, so the
                        // retry alarm resumes the work later.
                        if (!wifiAvailable) {
                            LingoWebLogger.d("wifi is not available and stop download item from manifest");
                            downloadSuccess = false;
                            break;
                        }

                        try {
                            LingoWebLogger.d("try to download url = " + item.getUrl());
                            contentFile.getParentFile().mkdirs();
                            Request request = new Request.Builder()
                                    .url(item.getUrl())
                                    .get()
                                    .build();

                            Response response = httpClient.newCall(request).execute();
                            if (!response.isSuccessful()) {
                                // The body is closed before throwing so the connection is
                                // released. The catch below then marks the run failed and moves on
                                // to the next item.
                                response.body().close();
                                throw new IOException("unexpected code " + response.code());
                            }
                            // 内容下载放在前，下载失败时不保留头信息
                            BufferedSink sink = Okio.buffer(Okio.sink(contentBackupFile));
                            sink.writeAll(response.body().source());
                            sink.close();

                            // 保存头信息
                            Headers headers = response.headers();
                            PrintWriter pw = new PrintWriter(headersBackupFile);
                            pw.write(headers.toString());
                            pw.close();

                            // Renaming only after both writes means a failed write leaves only
                            // backup files. The existence check above ignores those, and the next
                            // attempt overwrites them.
                            contentBackupFile.renameTo(contentFile);
                            headersBackupFile.renameTo(headersFile);
                            LingoWebLogger.d("download success url = " + item.getUrl());
                        } catch (Exception e) {
                            LingoWebLogger.e("download error " + item.getUrl(), e);
                            downloadSuccess = false;
                        }
                    }
                    // Any failed item or missing Wi-Fi reschedules the whole manifest; items
                    // already on disk are skipped next time.
                    if (!downloadSuccess) {
                        scheduleRetry(pendingManifest);
                    }
                }
            });
            thread.start();
        }
        // The system does not redeliver this start after the process is killed; only a pending
        // retry alarm starts the work again.
        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleRetry(@NonNull Manifest latestManifest) {
        LingoWebLogger.d("scheduleRetry downloadManifestService");
        // 15 * 60 * 1000 = 900000 ms, used both as the first delay and as the repeat interval.
        final int FIFTEEN_MINUTE_MS = 15 * 60 * 1000; // 15 minute
        // 重试下载，初始化定时任务
        if (null == retryIntent) {
            // cancelRetry clears retryIntent on every start command, so it is rebuilt here with
            // the current manifest's JSON under request code 2.
            Intent downloadIntent = new Intent(getApplicationContext(), DownloadManifestService.class);
            downloadIntent.putExtra("manifestJson", latestManifest.toJson());
            retryIntent = PendingIntent.getService(getApplicationContext(), 2, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME alarms do not wake the device. The alarm keeps firing until cancelRetry
        // runs on a later start.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_MINUTE_MS, FIFTEEN_MINUTE_MS, retryIntent);
    }

    private void cancelRetry() {
        LingoWebLogger.d("cancelRetry downloadManifestService");
        // 取消定时任务
        PendingIntent pending = null != retryIntent ? retryIntent : PendingIntent.getService(getApplicationContext(), 2,
                new Intent(getApplicationContext(), DownloadManifestService.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Without a stored intent, as in a newly created instance, FLAG_NO_CREATE looks up an
        // existing one for request code 2. Intent matching ignores extras, so the manifestJson
        // extra need not match. The lookup gives null when no such intent exists.
        if (null != pending) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pending);
            retryIntent = null;
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symlinks. The separator is appended so that
     * /data/cache2 is not accepted as inside /data/cache. A path that cannot be resolved counts as
     * outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.equals(basePath)) return true;
            if (!basePath.endsWith(File.separator)) basePath += File.separator;
            return filePath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void interruptDownload() {
        if (null != thread) {
            // The loop checks this flag before each item; clearing the field lets the next thread
            // take its place.
            thread.interrupt();
            thread = null;
            LingoWebLogger.d("cancel download");
        }
    }

    /**
     * Failures to start the service are only logged.
     */
    public static void scheduleDownload(Context context, Manifest manifest) {
        try {
            Intent intent = new Intent(context, DownloadManifestService.class);
            intent.putExtra("manifest", manifest);
            context.startService(intent);
        } catch (Exception e) {
            LingoWebLogger.e("scheduleDownload", e);
        }
    }

    public static void restartDownload(Context context) {
        try {
            Intent intent = new Intent(context, DownloadManifestService.class);
            context.startService(intent);
        } catch (Exception e) {
            LingoWebLogger.e("cancelDownload", e);
        }
    }
}
