/*
 * Receives pushed video resources and playing-timer offsets; registered through
 * setPushVideoListener.
 */
package aix;

public interface PushVideoListener {
  void onNewPushVideo(String currentRes, boolean playOnly);
  
  void setPlayingTimer(String previousResourceID, long offsetMsec);
}
