/*
 * Joins a getter and a setter over the same A and B types.
 */
package com.liulishuo.russell.internal.optics

import androidx.annotation.Keep

@Keep
interface WPrism<A, B> : WGetter<A, B>, WSetter<A, B> {
   companion object {}

   val thisPrism: WPrism<A, B> get() = this
}
