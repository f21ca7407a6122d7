// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): keeps the notification item of
// each running download by task id.
package com.liulishuo.filedownloader.notification;

import android.util.SparseArray;

public class FileDownloadNotificationHelper<T extends BaseNotificationItem> {
    private final SparseArray<T> items = new SparseArray<>();

    public void add(T item) {
        items.put(item.getId(), item);
    }

    public T get(int id) {
        return items.get(id);
    }

    public T remove(int id) {
        T item = items.get(id);
        items.remove(id);
        return item;
    }
}
