/*
 * Runs a block with a fresh defer stack and always unwinds it afterwards, even when the block
 * throws.
 */
package com.liulishuo.russell.internal

fun <T> withDefers(block: (DeferStack) -> T): T {
  val impl = DeferStackImpl()
  try {
    return block(impl)
  } finally {
    impl.runDeferred()
  }
}
