// Stand-in for OkDownload's DownloadListener2 (com.liulishuo.okdownload): told when a download
// starts and ends.
package com.liulishuo.okdownload.core.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

public abstract class DownloadListener2 {
    public abstract void taskStart(@NonNull DownloadTask task);

    public abstract void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause);
}
