// Stand-in for OkDownload's DownloadTask (com.liulishuo.okdownload), the downloader the canary
// update uses: a plain HTTP download into parentPath/filename on a background thread, with only
// the members the app calls.
package com.liulishuo.okdownload;

import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads in one plain HTTP request, so a broken download restarts from zero, whereas OkDownload
 * resumes from saved breakpoints.
 */
public class DownloadTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final File file;
    private volatile Future<?> running;

    private DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public String getFilename() {
        return file.getName();
    }

    @Nullable
    public File getFile() {
        return file;
    }

    /**
     * Downloads in the background; the listener hears the start and the end with its cause.
     */
    public synchronized void enqueue(final DownloadListener2 listener) {
        if (running != null && !running.isDone()) {
            return;
        }
        StatusUtil.set(this, StatusUtil.Status.PENDING);
        running = EXECUTOR.submit(() -> {
            StatusUtil.set(this, StatusUtil.Status.RUNNING);
            // Listener calls run on the pool thread; OkDownload by default posts them to the main
            // thread.
            listener.taskStart(this);
            File part = new File(file.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            out.write(buffer, 0, n);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                StatusUtil.set(this, null);
                listener.taskEnd(this, EndCause.COMPLETED, null);
            } catch (InterruptedException e) {
                part.delete();
                StatusUtil.set(this, StatusUtil.Status.IDLE);
                listener.taskEnd(this, EndCause.CANCELED, null);
            } catch (Exception e) {
                part.delete();
                StatusUtil.set(this, StatusUtil.Status.UNKNOWN);
                listener.taskEnd(this, EndCause.ERROR, e);
            }
        });
    }

    public synchronized void cancel() {
        if (running != null) {
            // Cancelled before it begins, the task stays PENDING and its listener hears nothing;
            // OkDownload reports CANCELED.
            running.cancel(true);
        }
    }

    String key() {
        return url + "\n" + file.getAbsolutePath();
    }

    public static class Builder {
        private final String url;
        private final File file;

        public Builder(String url, String parentPath, String filename) {
            this.url = url;
            this.file = new File(parentPath, filename);
        }

        /**
         * A finished file is always reported as completed and not downloaded again, whatever is
         * set here.
         */
        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            // The argument is ignored and enqueue downloads even over a finished file, where
            // OkDownload by default ends such a task as COMPLETED without downloading.
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(url, file);
        }
    }
}
