/*
 * Passes each output straight to the wrapped action, then returns getDisposed() as the cancel
 * handle.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.getDisposed

class ProcessorOps61Lambda1(
        private val action: (Any) -> Unit
) : (Any) -> () -> Unit {
    override fun invoke(output: Any): () -> Unit {
        action(output)

        return getDisposed()
    }
}
