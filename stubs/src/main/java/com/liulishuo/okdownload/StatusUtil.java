// Stand-in for OkDownload's StatusUtil (com.liulishuo.okdownload): the state of a task, kept per
// url and file in memory, with a finished file on disk counting as completed.
package com.liulishuo.okdownload;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatusUtil {
    public enum Status {
        PENDING, RUNNING, COMPLETED, IDLE, UNKNOWN
    }

    private static final Map<String, Status> states = new ConcurrentHashMap<>();

    static void set(DownloadTask task, @Nullable Status status) {
        if (status == null) {
            states.remove(task.key());
        } else {
            states.put(task.key(), status);
        }
    }

    public static boolean isCompleted(DownloadTask task) {
        return getStatus(task) == Status.COMPLETED;
    }

    public static Status getStatus(DownloadTask task) {
        Status status = states.get(task.key());
        if (status == Status.PENDING || status == Status.RUNNING) {
            return status;
        }
        if (task.getFile() != null && task.getFile().isFile()) {
            return Status.COMPLETED;
        }
        return status == null ? Status.IDLE : status;
    }
}
