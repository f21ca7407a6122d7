/*
 * Extends the two-step API with a third step taking input C.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface GenericApi3<A, B, C> : GenericApi2<A, B> {
    fun step3(bond: C, androidContext: Context)
}
