// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): a set of tasks
// that share one listener and start together (in parallel) or one after another.
package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDownloadQueueSet {
    private final FileDownloadListener listener;
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    private boolean sequential;
    private int autoRetryTimes = -1;
    private boolean progressDisabled;

    public FileDownloadQueueSet(FileDownloadListener listener) {
        this.listener = listener;
    }

    public FileDownloadQueueSet downloadSequentially() {
        sequential = true;
        return this;
    }

    public FileDownloadQueueSet setAutoRetryTimes(int times) {
        autoRetryTimes = times;
        return this;
    }

    /** No progress callbacks for the tasks of this set. */
    public FileDownloadQueueSet disableCallbackProgressTimes() {
        progressDisabled = true;
        return this;
    }

    public FileDownloadQueueSet downloadTogether(BaseDownloadTask... tasks) {
        return downloadTogether(Arrays.asList(tasks));
    }

    public FileDownloadQueueSet downloadTogether(List<BaseDownloadTask> tasks) {
        this.tasks.addAll(tasks);
        return this;
    }

    public void start() {
        for (BaseDownloadTask task : tasks) {
            task.setListener(listener);
            if (autoRetryTimes >= 0) task.setAutoRetryTimes(autoRetryTimes);
            if (progressDisabled) task.disableProgress();
        }
        if (!sequential) {
            for (BaseDownloadTask task : tasks) task.start();
            return;
        }
        final List<BaseDownloadTask> queue = new ArrayList<>(tasks);
        for (BaseDownloadTask task : queue) task.markPending();
        BaseDownloadTask.EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                for (BaseDownloadTask task : queue) task.run();
            }
        });
    }
}
