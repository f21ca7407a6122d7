/*
 * Collects cleanup callbacks in two lists and runs them on request. Stack is the registration side
 * given to user code, and Ops adds the run methods that withStack calls on completion.
 */
package com.liulishuo.russell.api.coroutine

import java.util.concurrent.CopyOnWriteArrayList

interface Stack {
    fun onCancel(block: () -> Unit)
    fun defer(block: () -> Unit)

    interface Ops : Stack {
        fun runDeferred()
        fun runOnCancel()

        companion object {
            operator fun invoke(): Ops = object : Ops {
                // Each run iterates a snapshot, so a block added during a run is skipped.
                val onCancelBlocks = CopyOnWriteArrayList<() -> Unit>()
                val deferredBlocks = CopyOnWriteArrayList<() -> Unit>()

                override fun onCancel(block: () -> Unit) {
                    onCancelBlocks.add(block)
                }

                override fun defer(block: () -> Unit) {
                    deferredBlocks.add(block)
                }

                override fun runDeferred() {
                    // Runs blocks in registration order, and a throwing block stops the rest.
                    deferredBlocks.forEach { it() }
                }

                override fun runOnCancel() {
                    onCancelBlocks.forEach { it() }
                }
            }
        }
    }
}
