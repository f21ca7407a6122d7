// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): the entry point
// that creates download tasks. Tasks fetch over HttpURLConnection (see BaseDownloadTask).
package com.liulishuo.filedownloader;

public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();
    static android.content.Context appContext;

    /** Keeps the application context, which the download notifications post through. */
    public static void setup(android.content.Context context) {
        appContext = context.getApplicationContext();
    }

    public static android.content.Context getAppContext() {
        return appContext;
    }

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
