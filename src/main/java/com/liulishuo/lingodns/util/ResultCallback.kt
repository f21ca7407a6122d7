/*
 * Callback type that combines error and success notification in one object.
 */
package com.liulishuo.lingodns.util

interface ResultCallback<T> : ErrorCallback, SuccessCallback<T>
