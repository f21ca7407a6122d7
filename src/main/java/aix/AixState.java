/*
 * Holds a state record whose three fields (state key, current video resource ID and duration in
 * milliseconds) live natively and are read and written through native accessors tied to refnum.
 * The public constructor gets a fresh native object from __New, while the package-private one
 * wraps an existing refnum; both register it with Seq.trackGoRef. equals, hashCode and toString
 * read every field through those getters, so each call crosses into native code and sees the
 * current native values.
 */
package aix;

import go.Seq;

import java.util.Arrays;

public final class AixState implements Seq.Proxy {
  static { Aix.touch(); }
  
  private final int refnum;
  @Override public final int incRefnum() {
    Seq.incGoRef(refnum, this);
    return refnum;
  }
  
  AixState(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public AixState() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  public final native String getStateKey();
  public final native void setStateKey(String v);
  
  public final native String getCurrentVideoResourceID();
  public final native void setCurrentVideoResourceID(String v);
  
  public final native long getCurrentVideoDurationMillisec();
  public final native void setCurrentVideoDurationMillisec(long v);
  
  /**
   * Null-safe comparison: two null keys or two null IDs count as equal, and the duration is
   * compared as a long value.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof AixState)) {
      return false;
    }
    AixState that = (AixState)o;
    String thisStateKey = getStateKey();
    String thatStateKey = that.getStateKey();
    if (thisStateKey == null) {
      if (thatStateKey != null) {
        return false;
      }
    } else if (!thisStateKey.equals(thatStateKey)) {
      return false;
    }
    String thisCurrentVideoResourceID = getCurrentVideoResourceID();
    String thatCurrentVideoResourceID = that.getCurrentVideoResourceID();
    if (thisCurrentVideoResourceID == null) {
      if (thatCurrentVideoResourceID != null) {
        return false;
      }
    } else if (!thisCurrentVideoResourceID.equals(thatCurrentVideoResourceID)) {
      return false;
    }
    if (getCurrentVideoDurationMillisec() != that.getCurrentVideoDurationMillisec()) {
      return false;
    }
    return true;
  }
  
  @Override public int hashCode() {
    // Arrays.hashCode hashes a null element as 0 and boxes the long. This matches equals, so equal
    // states give equal hashes.
    return Arrays.hashCode(new Object[] {getStateKey(), getCurrentVideoResourceID(), getCurrentVideoDurationMillisec()});
  }
  
  /**
   * Keeps a trailing comma before the brace, e.g.
   * AixState{StateKey:k,CurrentVideoResourceID:r,CurrentVideoDurationMillisec:1500,}.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("AixState").append("{");
    b.append("StateKey:").append(getStateKey()).append(",");
    b.append("CurrentVideoResourceID:").append(getCurrentVideoResourceID()).append(",");
    b.append("CurrentVideoDurationMillisec:").append(getCurrentVideoDurationMillisec()).append(",");
    return b.append("}").toString();
  }
  
  /**
   * Creates a new native state object and returns its reference number.
   */
  private static native int __New();
}
