/*
 * Tests the session rules of BaseLingoScorer through a FakeScorer whose hooks do nothing except
 * return a preset result and record release. One further test checks that the Engzo builder gets
 * as far as its native library. Before start, process throws ProcessException, end throws
 * ERROR_NOT_STARTED, and release does not reach doRelease.
 */
package com.liulishuo.lingoscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LingoScorerTest {

  /** The Engzo job runs up to its native scorer, whose libraries load only on a device. */
  @Test
  public void engzoScorerStopsAtItsNativeLibrary() {
    EngzoLingoScorerBuilder builder = new EngzoLingoScorerBuilder()
        .setSentence(new EngzoLingoScorerBuilder.Sentence("model", "hello world"));
    assertThrows(UnsatisfiedLinkError.class, builder::createScorer);
  }

  /**
   * The base class calls these hooks, and result is what doEnd hands back for end to check.
   */
  private static class FakeScorer extends BaseLingoScorer {
    String result;
    boolean released;

    @Override protected void doStart() {
    }

    @Override protected void doProcess(short[] data, int size) {
    }

    @Override protected String doEnd() {
      return result;
    }

    @Override protected void doRelease() {
      released = true;
    }
  }

  @Test
  public void sessionRulesAndEndResults() throws Exception {
    FakeScorer scorer = new FakeScorer();
    assertThrows(ProcessException.class, () -> scorer.process(new short[1], 1));
    assertEquals(EndException.ErrorCode.ERROR_NOT_STARTED,
        assertThrows(EndException.class, scorer::end).getErrorCode());
    scorer.release();
    assertFalse(scorer.released);

    scorer.start();
    scorer.result = "{\"error\":102}";
    // An error field in the JSON becomes the EndException code, and text that is not JSON maps to
    // ERROR_GENERIC. JSON without an error field is returned unchanged.
    assertEquals(102, assertThrows(EndException.class, scorer::end).getErrorCode());
    scorer.result = "not json";
    assertEquals(EndException.ErrorCode.ERROR_GENERIC,
        assertThrows(EndException.class, scorer::end).getErrorCode());
    scorer.result = "{\"overall\":90}";
    assertEquals("{\"overall\":90}", scorer.end());
  }
}
