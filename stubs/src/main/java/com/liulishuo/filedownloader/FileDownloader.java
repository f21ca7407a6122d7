// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): the entry point
// that creates download tasks. Tasks fetch over HttpURLConnection (see BaseDownloadTask).
package com.liulishuo.filedownloader;

public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
