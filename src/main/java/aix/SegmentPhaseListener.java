/*
 * Receives the activity, resource and resource type for each new segment phase.
 */
package aix;

public interface SegmentPhaseListener {
  void onNewSegmentPhase(String activityId, String resourceId, String resourceType);
}
