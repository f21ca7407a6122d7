/*
 * Describes a canvas by wrapping its CanvasSize.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class Canvas(val size: CanvasSize) : SPKeepable
