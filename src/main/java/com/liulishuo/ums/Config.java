/*
 * Persists collector settings in the private "umsconfig" SharedPreferences. Each setter commits
 * synchronously, and each getter applies a default and, for intervals and batch size, a lower
 * bound.
 */
package com.liulishuo.ums;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class Config {

  private static final String dataCollectPath = "data_collect";

  private SharedPreferences prefs;

  public Config(Context context) {
    this.prefs = context.getSharedPreferences("umsconfig", Context.MODE_PRIVATE);
  }

  public String getReportUrl() {
    String path;
    String host = this.getHost();
    if (!host.startsWith("http://") && !host.startsWith("https://")) {
      path = "https://" + host;
    } else {
      path = host;
    }

    String addon = dataCollectPath;
    if (!path.endsWith("/")) {
      addon = "/" + addon;
    }
    return path + addon;
  }

  public String getHost() {
    return this.prefs.getString("ums.host", "https://collector.example");
  }

  public void setHost(String host) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("ums.host", host);
    editor.commit();
  }

  public long getHeartbeatInterval() {
    // Defaults to 60000 ms and is clamped to at least 5000 ms, so a stored 1000 reads back as
    // 5000.
    return Math.max(this.prefs.getLong("ums.interval.heartbeat", 60000), 5000);
  }

  public void setHeartbeatInterval(long heartbeatInterval) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong("ums.interval.heartbeat", heartbeatInterval);
    editor.commit();
  }

  public long getBatchInterval() {
    // Defaults to 10000 ms, with the same 5000 ms floor.
    return Math.max(this.prefs.getLong("ums.interval.batch", 10000), 5000);
  }

  public void setBatchInterval(long batchInterval) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong("ums.interval.batch", batchInterval);
    editor.commit();
  }

  public boolean isStop() {
    return this.prefs.getBoolean("ums.stop", false);
  }

  public void setStop(boolean stop) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean("ums.stop", stop);
    editor.commit();
  }

  public boolean isHeartbeatStopped() {
    return this.prefs.getBoolean("ums.stop.stopheartbeat", false);
  }

  public void setHeartbeatStopped(boolean stop) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean("ums.stop.stopheartbeat", stop);
    editor.commit();
  }

  public void setBatchSize(int size) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt("ums.batch.size", size);
    editor.commit();
  }

  public int getBatchSize() {
    // The floor equals the default, so any stored value below 50, such as 20, reads back as 50.
    return Math.max(this.prefs.getInt("ums.batch.size", 50), 50);
  }

  public String getTempUserId() {
    return this.getOrRefreshTempUserId(false);
  }

  /**
   * Creates and saves a new id when refresh is true or none is stored: "tmp_" plus the 32 hex
   * digits of a random UUID with its dashes removed.
   */
  public String getOrRefreshTempUserId(boolean refresh) {
    String userId = this.prefs.getString("ums.user.tempid", "");
    if (refresh || TextUtils.isEmpty(userId)) {
      userId = "tmp_" + UUID.randomUUID().toString().replace("-", "");
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("ums.user.tempid", userId);
      editor.commit();
    }
    return userId;
  }

}
