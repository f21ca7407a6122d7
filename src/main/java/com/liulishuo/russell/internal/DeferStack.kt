package com.liulishuo.russell.internal

/**
 * A stack of callbacks registered by [defer] and run in the last-in-first-out order.
 */
interface DeferStack {

  fun defer(block: () -> Unit)

  interface Ops : DeferStack {

    fun runDeferred()

  }

}
