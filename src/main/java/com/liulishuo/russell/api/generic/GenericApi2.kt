/*
 * Adds a second step, taking input of type B, to GenericApi1.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface GenericApi2<A, B> : GenericApi1<A> {
    fun step2(input: B, android: Context)
}
