/*
 * Connects the manifest manager's prefetch hooks to two started services: fetch requests go to
 * FetchManifestService and download requests to DownloadManifestService. The cache directory and
 * service class given at construction are returned unchanged.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.content.Context;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;

public class CompatPreFetchScheduler implements ManifestManager.PreFetchScheduler {
    private Context context;
    private String cacheDir;
    private Class serviceClass;

    public CompatPreFetchScheduler(Context context, String cacheDir, Class serviceClass) {
        this.context = context;
        this.cacheDir = cacheDir;
        this.serviceClass = serviceClass;
    }

    @Override
    public void scheduleFetch() {
        LingoWebLogger.d("scheduleFetch");
        FetchManifestService.scheduleFetch(context);
    }

    @Override
    public void cancelDownload() {
        LingoWebLogger.d("cancelDownload");
        // Starting the download service without a manifest extra makes it interrupt its running
        // download and cancel its retry alarm before it looks for a manifest.
        DownloadManifestService.restartDownload(context);
    }

    @Override
    public void scheduleDownload(Manifest manifest) {
        LingoWebLogger.d("scheduleDownload manifest " + manifest);
        // A null manifest is only logged.
        if (null != manifest) {
            DownloadManifestService.scheduleDownload(context, manifest);
        }
    }

    @Override
    public Class getServiceClass() {
        return serviceClass;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }
}
