/*
 * Extends the three-step API with a fourth step taking input D.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface GenericApi4<A, B, C, D> : GenericApi3<A, B, C> {
    fun step4(bond: D, androidContext: Context)
}
