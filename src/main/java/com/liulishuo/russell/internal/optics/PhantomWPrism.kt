/*
 * Reads only through x, and writes through x and then y.
 */
package com.liulishuo.russell.internal.optics

class PhantomWPrism<A, B>(val x: WPrism<A, B>, val y: WPrism<A, B>)
   : WGetter<A, B> by x, WSetter<A, B> by PhantomWSetter(x, y), WPrism<A, B>
