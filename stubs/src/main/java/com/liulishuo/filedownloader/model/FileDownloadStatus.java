// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): the status codes of a download
// as the notification items see them.
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final int pending = 1;
    public static final int progress = 3;
    public static final int completed = -3;
    public static final int paused = -2;
    public static final int error = -1;

    /** Completed, paused or failed: the download has ended. */
    public static boolean isOver(int status) {
        return status < 0;
    }
}
