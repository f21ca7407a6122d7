/*
 * Wraps a list into a Json.Arr by passing it straight to the constructor.
 */
package com.liulishuo.russell.internal.optics.json

private object ListToArr : (List<*>) -> Json.Arr {
    operator override fun invoke(it: List<*>) = Json.Arr(it)
}
