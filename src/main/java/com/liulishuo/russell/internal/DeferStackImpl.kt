/*
 * Keeps deferred callbacks on a synchronized stack and runs them newest first.
 */
package com.liulishuo.russell.internal

import java.util.Stack

internal class DeferStackImpl : DeferStack.Ops {

  private val stack = Stack<() -> Unit>()

  override fun defer(block: () -> Unit): Unit = synchronized(this) { stack.push(block) }

  /**
   * The lock is reentrant, so a block that defers more work on this thread has it run before the
   * loop ends.
   */
  override fun runDeferred() = synchronized(this) { while (!stack.empty()) stack.pop().invoke() }

}
