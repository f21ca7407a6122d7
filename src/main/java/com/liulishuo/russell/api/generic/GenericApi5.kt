/*
 * Adds a fifth step, taking input E, to the four-step interface.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface GenericApi5<A, B, C, D, E> : GenericApi4<A, B, C, D> {
    fun step5(input: E, androidContext: Context)
}
