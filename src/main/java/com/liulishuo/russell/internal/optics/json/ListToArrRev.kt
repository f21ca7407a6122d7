/*
 * Wraps a list into a Json.Arr by handing it to the constructor.
 */
package com.liulishuo.russell.internal.optics.json

private object ListToArrRev : (List<*>) -> Json.Arr {
    operator override fun invoke(it: List<*>) = Json.Arr(it)
}
