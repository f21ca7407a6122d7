/*
 * Receives the value produced by a successful asynchronous operation.
 */
package com.liulishuo.lingodns.util

interface SuccessCallback<T> {
    fun onSuccess(value: T)
}
