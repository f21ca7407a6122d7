/*
 * Pairs two trackers: saved state goes only to the child, while commonParams merges both, with
 * child entries overriding parent entries under the same key. chain skips rewrapping when other is
 * already the child or a chain built on this one, and otherwise defers to the EnvTracker default.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import kotlinx.collections.immutable.toPersistentMap

class ChainedTracker internal constructor(
  val parent: EnvTracker,
  val child: EnvTracker
) : EnvTracker {

  override fun saveInstanceState(outState: Bundle, key: String) {
    child.saveInstanceState(outState, key)
  }

  override fun restoreInstanceState(savedInstanceState: Bundle, key: String) {
    child.restoreInstanceState(savedInstanceState, key)
  }

  override val commonParams: Map<String, String>
    get() = parent.commonParams.toPersistentMap().putAll(child.commonParams)

  override fun chain(
    other: EnvTracker
  ): EnvTracker {
    // a tracker already chained onto this one is kept as it is
    return when {
      child === other -> this
      other is ChainedTracker && other.parent === this -> other
      else -> super.chain(other)
    }
  }

  override fun toString(): String {
    return "[$parent, $child]"
  }
}
