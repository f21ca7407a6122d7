/*
 * Single-method callback that receives a Throwable and can be written as a lambda.
 */
package com.liulishuo.lingodns.util

fun interface ErrorCallback {
    fun onError(error: Throwable)
}
