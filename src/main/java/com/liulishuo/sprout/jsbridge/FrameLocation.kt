/*
 * Describes a rectangle by its top and left offsets plus its width and height.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class FrameLocation (
    val top: Int,
    val left: Int,
    val width: Int,
    val height: Int
): SPKeepable
