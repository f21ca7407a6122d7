/*
 * Exposes one wrapped value of type A for types that delegate to it.
 */
package com.liulishuo.russell

interface With<A> {

    val wrapped: A
}
