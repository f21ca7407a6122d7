// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): the callbacks of
// a download, delivered on the main thread.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** The task is queued; the sizes are those known so far. */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The task's thread has begun to connect. */
    protected abstract void started(BaseDownloadTask task);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The file is complete at the task's target path. */
    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The download failed after its retries; a partial file is removed. */
    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** start() was called on a task that is already running. */
    protected abstract void warn(BaseDownloadTask task);
}
