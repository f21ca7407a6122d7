// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): one download of
// a url into a file, over HttpURLConnection, written to "<target>.temp" and renamed when complete.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseDownloadTask {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id = IDS.incrementAndGet();
    private final String url;
    private String path;
    private boolean pathAsDirectory;
    private FileDownloadListener listener;
    private int autoRetryTimes;
    private boolean progressDisabled;
    private volatile boolean running;
    private volatile boolean paused;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    /** A path that is an existing directory takes the file under the url's name. */
    public BaseDownloadTask setPath(String path) {
        return setPath(path, new File(path).isDirectory());
    }

    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDownloadTask setAutoRetryTimes(int times) {
        autoRetryTimes = times;
        return this;
    }

    void disableProgress() {
        progressDisabled = true;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** The last segment of the url's path. */
    public String getFilename() {
        if (!pathAsDirectory) return new File(path).getName();
        String p = url;
        int end = p.length();
        for (char c : new char[]{'#', '?'}) {
            int i = p.indexOf(c);
            if (i >= 0 && i < end) end = i;
        }
        p = p.substring(0, end);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public String getTargetFilePath() {
        return pathAsDirectory ? new File(path, getFilename()).getAbsolutePath() : path;
    }

    public int start() {
        if (!markPending()) return id;
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                BaseDownloadTask.this.run();
            }
        });
        return id;
    }

    public boolean pause() {
        if (!running) return false;
        paused = true;
        return true;
    }

    /** False (with warn) when the task is already running. */
    synchronized boolean markPending() {
        if (running) {
            post(new Callback() { void call(FileDownloadListener l) { l.warn(BaseDownloadTask.this); } });
            return false;
        }
        running = true;
        paused = false;
        post(new Callback() { void call(FileDownloadListener l) { l.pending(BaseDownloadTask.this, 0, 0); } });
        return true;
    }

    void run() {
        post(new Callback() { void call(FileDownloadListener l) { l.started(BaseDownloadTask.this); } });
        File target = new File(getTargetFilePath());
        File temp = new File(target.getPath() + ".temp");
        IOException failure = null;
        for (int attempt = 0; attempt <= autoRetryTimes; attempt++) {
            try {
                if (fetch(target, temp)) {
                    running = false;
                    post(new Callback() { void call(FileDownloadListener l) { l.completed(BaseDownloadTask.this); } });
                }
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        temp.delete();
        running = false;
        final Throwable e = failure;
        post(new Callback() { void call(FileDownloadListener l) { l.error(BaseDownloadTask.this, e); } });
    }

    /** Returns false when paused. */
    private boolean fetch(File target, File temp) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            final int total = connection.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            int soFar = 0;
            // Each attempt, and each start after a pause, overwrites the temp file and sends no
            // Range header, so in this stub a download always begins again at byte 0, unlike
            // FileDownloader, which continues from the bytes already saved when the server allows
            // it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (paused) {
                        running = false;
                        final int done = soFar;
                        post(new Callback() { void call(FileDownloadListener l) { l.paused(BaseDownloadTask.this, done, total); } });
                        return false;
                    }
                    out.write(buffer, 0, n);
                    soFar += n;
                    if (!progressDisabled) {
                        final int done = soFar;
                        post(new Callback() { void call(FileDownloadListener l) { l.progress(BaseDownloadTask.this, done, total); } });
                    }
                }
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private abstract static class Callback {
        abstract void call(FileDownloadListener l);
    }

    private void post(final Callback callback) {
        final FileDownloadListener l = listener;
        if (l == null) return;
        MAIN.post(new Runnable() {
            @Override public void run() {
                callback.call(l);
            }
        });
    }
}
