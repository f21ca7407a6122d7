/*
 * Integer width and height that describe a canvas's size.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class CanvasSize(val width: Int, val height: Int) : SPKeepable
