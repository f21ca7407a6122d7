/*
 * Cancellable wrapper whose atomic flag lets delegate.cancel run at most once. The reported
 * cancelled state is a separate field that setCancelled can overwrite.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.atomic.AtomicBoolean

class StatefulCancellableImpl(val delegate: Cancellable) : AtomicBoolean(), StatefulCancellable {
    private var isCancelled = get()

    override fun cancel() {
        if (compareAndSet(false, true)) {
            isCancelled = true
            delegate.cancel()
        }
    }

    override fun isCancelled(): Boolean {
        return isCancelled
    }

    fun setCancelled(value: Boolean) {
        this.isCancelled = value
    }


}
