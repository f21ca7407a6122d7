/*
 * Shows a download-progress notification for an update package through the file downloader's
 * notification listener, and installs the file once the download completes. The library asks
 * create(task) for one notification item per task, keyed by the task id, and calls show on it as
 * progress arrives. completed runs the base handling first, then passes the task's target path to
 * UpdateUtils.installApk.
 */
package com.liulishuo.sprout.update;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.sprout.R;
import com.liulishuo.sprout.utils.SproutNotification;

/**
 * 更新安装包下载进度通知
 */

public class UpdateDownloadNotification extends FileDownloadNotificationListener {
  private Context mContext;
  private String mTitle;

  public UpdateDownloadNotification(Context context, String title) {
    super(new FileDownloadNotificationHelper());
    mTitle = title;
    mContext = context;
  }

  /**
   * Static factory; distinct from the protected create(BaseDownloadTask) override, which the
   * listener calls once per task.
   */
  public static UpdateDownloadNotification create(Context context, String title) {
    return new UpdateDownloadNotification(context, title);
  }

  @Override protected void completed(BaseDownloadTask task) {
    super.completed(task);

    UpdateUtils.INSTANCE.installApk(mContext, task.getTargetFilePath());
  }

  @Override protected BaseNotificationItem create(BaseDownloadTask task) {
    return new NotificationItem(task.getId(), mTitle, null);
  }

  private static class NotificationItem extends BaseNotificationItem {
    NotificationCompat.Builder builder;

    NotificationItem(int id, String title, String desc) {
      super(id, title, desc);

      builder = SproutNotification.createDefaultBuilder();

      final int priority = -1;
      builder.setDefaults(4)
              // ! for cannot cancel
              .setOngoing(true)
              .setPriority(priority)
              .setContentTitle(getTitle())
              .setContentText(desc)
              .setSmallIcon(R.mipmap.icon_launcher);
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
      // Posts only for the two listed status codes or an over state; other status updates leave
      // the notification as it was. Reusing the task id in notify replaces the earlier
      // notification instead of stacking new ones.
      if (getStatus() == 3 ||
              getStatus() == 1 ||
              FileDownloadStatus.isOver(getStatus())) {

        if (getStatus() == 1) {
          builder.setTicker(getTitle());
        }
        // When the caller doesn't want progress shown, the bar is drawn indeterminate rather than
        // hidden.
        final boolean isIndeterminate = !isShowProgress;
        builder.setProgress(getTotal(), getSofar(), isIndeterminate);
        getManager().notify(getId(), builder.build());
      }
    }
  }
}
