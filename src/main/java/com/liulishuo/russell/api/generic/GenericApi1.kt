/*
 * Adds a first step, taking input and a Context, to a cancellable handle.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface GenericApi1<A> : GenericApi0 {
    fun step1(input: A, android: Context)
}
