/*
 * A handle for stopping work, with a do-nothing Cancelled object and a factory that wraps a
 * lambda.
 */
package com.liulishuo.lingodns.util

interface Cancellable {

    fun cancel()

    object Cancelled : Cancellable {
        override fun cancel() {
            // Cancelled, ignore
        }
    }

    companion object {
        /**
         * Each cancel call runs block again, with no guard against repeated calls.
         */
        fun create(block: () -> Unit): Cancellable {
            return object : Cancellable {
                override fun cancel() {
                    block()
                }
            }
        }
    }

}
