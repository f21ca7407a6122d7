/*
 * A login cancellation that is also a GeeTest exception, carrying an integer code.
 */
package com.liulishuo.russell

internal class GeeTestCancelledException(
    val code: Int
): LoginCancelled, GeeTestException, Exception()
