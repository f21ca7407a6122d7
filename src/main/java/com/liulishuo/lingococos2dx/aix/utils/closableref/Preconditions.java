/*
 * Static guards that throw bare exceptions with no message: a null reference gives
 * NullPointerException, a false argument test IllegalArgumentException, and a false state test
 * IllegalStateException.
 */
package com.liulishuo.lingococos2dx.aix.utils.closableref;

/**
 * Argument and state checks used by the reference classes.
 */
final class Preconditions {
  private Preconditions() {
  }

  /**
   * Returns the reference unchanged, so the check can sit inline in an assignment.
   */
  static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
}
