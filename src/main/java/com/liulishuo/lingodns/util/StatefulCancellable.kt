/*
 * Cancellable that can also report whether it has been cancelled.
 */
package com.liulishuo.lingodns.util

interface StatefulCancellable: Cancellable {
    fun isCancelled(): Boolean
}
