/*
 * Holds a finish result with a coin count and an award segment IDs string. Like AixState, the
 * values live natively and are reached through refnum. An instance comes either from __New or from
 * an existing native reference, and Aix_.getFinishState returns this type.
 */
package aix;

import go.Seq;

import java.util.Arrays;

public final class FinishState implements Seq.Proxy {
  static { Aix.touch(); }
  
  private final int refnum;
  @Override public final int incRefnum() {
    Seq.incGoRef(refnum, this);
    return refnum;
  }
  
  FinishState(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public FinishState() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  public final native int getCoin();
  public final native void setCoin(int v);
  
  public final native String getAwardSegmentIDs();
  public final native void setAwardSegmentIDs(String v);
  
  /**
   * Compares coin as an int and the award IDs with null-safe string equality; hashCode uses the
   * same two values.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof FinishState)) {
      return false;
    }
    FinishState that = (FinishState)o;
    if (getCoin() != that.getCoin()) {
      return false;
    }
    String thisAwardSegmentIDs = getAwardSegmentIDs();
    String thatAwardSegmentIDs = that.getAwardSegmentIDs();
    if (thisAwardSegmentIDs == null) {
      if (thatAwardSegmentIDs != null) {
        return false;
      }
    } else if (!thisAwardSegmentIDs.equals(thatAwardSegmentIDs)) {
      return false;
    }
    return true;
  }
  
  @Override public int hashCode() {
    return Arrays.hashCode(new Object[] {getCoin(), getAwardSegmentIDs()});
  }
  
  /**
   * Example output: FinishState{Coin:5,AwardSegmentIDs:a,}, with the trailing comma kept.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("FinishState").append("{");
    b.append("Coin:").append(getCoin()).append(",");
    b.append("AwardSegmentIDs:").append(getAwardSegmentIDs()).append(",");
    return b.append("}").toString();
  }
  
  private static native int __New();
}
