/*
 * Holds one picture element's type, optional content, mutable file path, frame, corner radius and
 * alignment.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class ElementsPic(
        val type: String,
        val content: String?,
        var filePath: String?,
        val frame: FrameLocation,
        val radius: Int?,
        val align: String?
): SPKeepable
