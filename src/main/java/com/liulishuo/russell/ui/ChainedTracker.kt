package com.liulishuo.russell.ui

import android.os.Bundle
import kotlinx.collections.immutable.aE

class ChainedTracker internal constructor(
  val parent: EnvTracker,
  val child: EnvTracker
) : EnvTracker {

  /**
   * Only the child's state is saved and restored; the parent is expected to handle its own.
   */
  override fun saveState(outState: Bundle, key: String) {
    child.saveState(outState, key)
  }

  override fun restoreState(savedInstanceState: Bundle, key: String) {
    child.restoreState(savedInstanceState, key)
  }

  override val params: Map<String, String>
    get() = parent.params.aE().aD(child.params)

  override fun merge(
    other: EnvTracker
  ): EnvTracker {
    // a tracker already chained onto this one is kept as it is
    return when {
      // Merging the same child again, or a chain already built on this tracker, returns the
      // existing tracker instead of nesting another level.
      child === other -> this
      other is ChainedTracker && other.parent === this -> other
      else -> super.merge(other)
    }
  }

  override fun toString(): String {
    return "[$parent, $child]"
  }
}
