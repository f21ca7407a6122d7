/*
 * Gives Java access to a native library: static native entry points load an Aix_ session for a uid
 * and look up a content request for a state key. Private proxy classes wrap native objects, each
 * known only by an int refnum, so they can act as Aix_, SegmentPhaseListener or PushVideoListener.
 * The static block runs Seq.touch() before _init(), so native setup is done before any native call
 * from this package.
 */
package aix;

import go.Seq;

public abstract class Aix {
  public static final long BAD_SCORE_THRESHOLD = 40L;

  public static final long GOOD_SCORE_THRESHOLD = 60L;

  /**
   * The private constructor, together with the abstract modifier, stops instances being made; Aix
   * is used only through its static members.
   */
  private Aix() {
  }
  
  private static native void _init();
  
  static {
    Seq.touch();
    _init();
  }
  /**
   * Has no body; calling it forces Aix to be initialized, which runs the static block above.
   * AixState and FinishState call it from their own static blocks.
   */
  public static void touch() {}
  
  public static native Aix_ load(String uid) throws Exception;
  
  public static native String getContentReqCase(String stateKey) throws Exception;
  
  /**
   * Seq.trackGoRef in the constructor ties this Java object to its native reference. incRefnum
   * adds a native reference with Seq.incGoRef and returns the same number.
   */
  private static final class proxySegmentPhaseListener implements SegmentPhaseListener, Seq.Proxy {
    private final int refnum;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
    }
    
    proxySegmentPhaseListener(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void onNewSegmentPhase(String p0, String p1, String p2);
  }
  
  private static final class proxyPushVideoListener implements PushVideoListener, Seq.Proxy {
    private final int refnum;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
    }
    
    proxyPushVideoListener(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void onNewPushVideo(String p0, boolean p1);
    
    public native void setPlayingTimer(String p0, long p1);
  }
  
  /**
   * Same refnum handling as the listener proxies, but every session method runs natively.
   */
  private static final class proxyAix implements Aix_, Seq.Proxy {
    private final int refnum;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
    }
    
    proxyAix(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void jumpToActivity(String p0);
    
    public native String getCurrentActivityId();
    
    public native FinishState getFinishState();
    
    public native String quit() throws Exception;
    
    public native void submitAnswer(String p0);
    
    public native String start(String p0) throws Exception;
    
    public native String peakPendingVideoInfo(long p0);
    
    public native void notifyPushVideoInfo(String p0, long p1);
    
    public native void setSegmentPhaseListener(SegmentPhaseListener p0);
    
    public native void setPushVideoListener(PushVideoListener p0);
  }
}
