/*
 * Session operations, implemented natively through Aix's proxy: start and quit, moving between
 * activities, submitting answers, looking up pending video by offset, and registering listeners.
 */
package aix;

public interface Aix_ {
  void jumpToActivity(String activityId);
  
  String getCurrentActivityId();
  
  FinishState getFinishState();
  
  String quit() throws Exception;
  
  void submitAnswer(String answerRes);
  
  String start(String startReq) throws Exception;
  
  String peakPendingVideoInfo(long offsetMsec);
  
  void notifyPushVideoInfo(String previousRes, long offsetMsec);
  
  void setSegmentPhaseListener(SegmentPhaseListener listener);
  
  void setPushVideoListener(PushVideoListener listener);
}
