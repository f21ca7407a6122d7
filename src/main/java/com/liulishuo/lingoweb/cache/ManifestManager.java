/*
 * Process-wide singleton that ties the persisted manifest to a prefetch scheduler. `init` must
 * come first, because the context, cache directory and scheduler stay null until it runs. On a
 * background thread, `init` loads the saved manifest, prunes stale version folders, and schedules
 * a download and a fetch. It then registers a network receiver and a process lifecycle observer
 * that reschedule both later. `updateManifest` installs a newer version, moving still-valid files
 * from the old version folder, and the shared `manifest` field is what the request interceptor
 * reads.
 */
package com.liulishuo.lingoweb.cache;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest.Resource;
import com.liulishuo.lingoweb.cache.scheduler.CompatPreFetchScheduler;
import com.liulishuo.lingoweb.utils.Util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

public class ManifestManager {

    @SuppressLint("StaticFieldLeak")
    private static ManifestManager instance;

    private String cacheDir;

    private Context mContext;

    private PreFetchScheduler scheduler;
    private Manifest manifest;

    public interface PreFetchScheduler {
        String getCacheDir();
        Class getServiceClass();
        void scheduleFetch();
        void scheduleDownload(Manifest manifest);
        void cancelDownload();
    }

    public interface ManifestFetchProvider {
        Manifest fetchManifest();
    }

    /**
     * Created lazily on the first call; later calls return that same instance.
     */
    public static ManifestManager getInstance() {
        if (instance == null) {
            instance = new ManifestManager();
        }
        return instance;
    }

    public PreFetchScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Builds the scheduler's service class through its first public constructor, which is called
     * with no arguments. Returns null before `init`, or when construction or the cast fails.
     */
    public ManifestFetchProvider getManifestFetchProvider() {
        try {
            if (scheduler != null) {
                Constructor constructor = scheduler.getServiceClass().getConstructors()[0];
                return (ManifestFetchProvider) constructor.newInstance();
            }
        } catch (Exception e) {
            LingoWebLogger.e("create ManifestFetchProvider error", e);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Application context, String cacheDir, Class manifestFetchProviderClass) {
        this.mContext = context;
        this.cacheDir = cacheDir;
        this.scheduler = new CompatPreFetchScheduler(mContext, cacheDir, manifestFetchProviderClass);

        // Throws IllegalArgumentException unless the class implements ManifestFetchProvider; in
        // that case no background thread is started.
        if (!ManifestFetchProvider.class.isAssignableFrom(manifestFetchProviderClass)) {
            throw new IllegalArgumentException("manifestFetchProviderClass must implement ManifestFetchProvider");
        }

        new Thread("ManifestManager") {
            @Override
            public void run() {
                super.run();

                // Runs off the calling thread; the result is null when nothing was saved or
                // loading fails.
                manifest = loadManifest();

                // Every entry under cacheDir whose name differs from the saved version is deleted,
                // leaving at most the current version folder. With no saved manifest, the whole
                // cacheDir is removed instead.
                if (manifest != null) {
                    File cacheDirFD = new File(ManifestManager.this.cacheDir);
                    File[] vFolders = cacheDirFD.listFiles();
                    if (vFolders != null) {
                        for (File vFolder : vFolders) {
                            if (!manifest.getVersion().equals(vFolder.getName())) {
                                Util.deleteRecursively(vFolder);
                            }
                        }
                    }
                } else {
                    Util.deleteRecursively(new File(ManifestManager.this.cacheDir));
                }

                // The manifest passed here may be null when none had been saved.
                scheduler.scheduleDownload(manifest);
                scheduler.scheduleFetch();

                // register network changed receiver
                mContext.registerReceiver(new NetworkChangedReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

                // register process lifecycle observer, on the main thread that the lifecycle requires
                new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                    // The first ON_START is skipped because `init` has just scheduled work. Each
                    // later start, after the app returns from the background, schedules the
                    // download and fetch again with the current manifest.
                    private boolean started = false;

                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    public void onAppForeground() {
                        if (started) {
                            scheduler.scheduleDownload(manifest);
                            scheduler.scheduleFetch();
                        }
                        started = true;
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    public void onAppBackground() {
                    }
                }));
            }
        }.start();
    }

    public Manifest getManifest() {
        return manifest;
    }

    public Manifest loadManifest() {
        String filePath = getManifestPath();
        return (Manifest) Util.loadObject(filePath);
    }

    /**
     * An equal version string changes nothing. Otherwise, with an existing manifest, pending
     * downloads are cancelled and files migrated first. The new manifest is then saved, made
     * current and scheduled for download. With no current manifest, the new one is saved and
     * scheduled directly.
     */
    public void updateManifest(@NonNull Manifest newManifest) {
        if (manifest != null) {
            if (manifest.getVersion().equals(newManifest.getVersion())) {
                LingoWebLogger.d("manifest is not changed");
                return;
            }

            // cancel download
            scheduler.cancelDownload();

            //migrate
            migrate(manifest, newManifest);
            LingoWebLogger.d("manifest is changed, try to migrate");
        }

        // save
        Util.saveObject(newManifest, getManifestPath());
        manifest = newManifest;

        // schedule download
        scheduler.scheduleDownload(newManifest);
    }

    public String getCacheDir() {
        return cacheDir;
    }

    // ----  private methods ---- //

    private void migrate(@NonNull Manifest oldManifest, @NonNull Manifest newManifest) {
        // copy local file from old version to new version
        File oldVersionDir = new File(cacheDir, oldManifest.getVersion());
        File newVersionDir = new File(cacheDir, newManifest.getVersion());
        newVersionDir.mkdirs();

        List<Resource> newResources = newManifest.getResources();
        for (int i = 0; i < newResources.size(); i++) {
            Resource newResource = newResources.get(i);
            // A new resource is carried over only when its URL is found in the old manifest, by
            // exact or regex match. Its body file ".1" must exist and either match the new md5 or
            // the new resource must have no md5; the header file ".0" is then moved along with it.
            // Names come from the new resource, so a resource whose regex changed looks for a
            // different old file and is not carried over. Rename results are not checked.
            if (oldManifest.contains(newResource.getUrl())) {
                String fileName = newResource.getName();
                File oldFile = new File(oldVersionDir, String.format("%s.1", fileName));
                if (oldFile.exists() && (TextUtils.isEmpty(newResource.getMd5()) || newResource.getMd5().equals(Util.md5File(oldFile)))) {
                    oldFile.renameTo(new File(newVersionDir, String.format("%s.1", fileName)));
                    new File(oldVersionDir, String.format("%s.0", fileName)).renameTo(new File(newVersionDir, String.format("%s.0", fileName)));
                }
            }
        }
    }

    /**
     * The manifest file lives in the app's own cache directory, separate from the cacheDir passed
     * to `init`.
     */
    private String getManifestPath() {
        File manifestFile = new File(mContext.getCacheDir(), "manifest");
        return manifestFile.getAbsolutePath();
    }
}
