// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader): one download's notification;
// the subclass builds and posts it in show().
package com.liulishuo.filedownloader.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public abstract class BaseNotificationItem {
    private final int id;
    private final String title;
    private final String desc;
    private int status;
    private int sofar;
    private int total;

    public BaseNotificationItem(int id, String title, String desc) {
        this.id = id;
        this.title = title;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public int getSofar() {
        return sofar;
    }

    public int getTotal() {
        return total;
    }

    public NotificationManager getManager() {
        return (NotificationManager) FileDownloader.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void update(int status, int sofar, int total) {
        this.status = status;
        this.sofar = sofar;
        this.total = total;
    }

    /** Posts the notification for the current status; isShowProgress is false while the size is unknown. */
    public abstract void show(boolean statusChanged, int status, boolean isShowProgress);

    public void cancel() {
        getManager().cancel(id);
    }
}
