// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): a download listener that shows
// the download as a notification, made by create(), and takes it down when the download ends.
package com.liulishuo.filedownloader.notification;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

public abstract class FileDownloadNotificationListener extends FileDownloadListener {
    private final FileDownloadNotificationHelper helper;

    public FileDownloadNotificationListener(FileDownloadNotificationHelper helper) {
        this.helper = helper;
    }

    public FileDownloadNotificationHelper getHelper() {
        return helper;
    }

    protected abstract BaseNotificationItem create(BaseDownloadTask task);

    @SuppressWarnings("unchecked")
    private void show(BaseDownloadTask task, int status, int sofar, int total) {
        BaseNotificationItem item = helper.get(task.getId());
        if (item == null) {
            item = create(task);
            helper.add(item);
        }
        boolean statusChanged = item.getStatus() != status;
        item.update(status, sofar, total);
        item.show(statusChanged, status, total > 0);
    }

    private void end(BaseDownloadTask task) {
        BaseNotificationItem item = helper.remove(task.getId());
        if (item != null) {
            item.cancel();
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        show(task, FileDownloadStatus.pending, soFarBytes, totalBytes);
    }

    @Override
    protected void started(BaseDownloadTask task) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        show(task, FileDownloadStatus.progress, soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        end(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        end(task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        end(task);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
