/*
 * Maps each Zego VideoPixelFormat constant to the ColorFormat constant of the same name, so the
 * render wrap can describe frames in the media layer's own type.
 */
package com.liulishuo.sprout.aix.zego

import com.liulishuo.lingococos2dx.aix.media.ColorFormat
import com.zego.zegoavkit2.enums.VideoPixelFormat

/**
 * As an expression with no else branch, the when has to list every VideoPixelFormat entry.
 */
fun VideoPixelFormat.toColorFormat(): ColorFormat {
    return when (this) {
        VideoPixelFormat.PIXEL_FORMAT_ABGR32 -> ColorFormat.PIXEL_FORMAT_ABGR32
        VideoPixelFormat.PIXEL_FORMAT_UNKNOWN -> ColorFormat.PIXEL_FORMAT_UNKNOWN
        VideoPixelFormat.PIXEL_FORMAT_I420 -> ColorFormat.PIXEL_FORMAT_I420
        VideoPixelFormat.PIXEL_FORMAT_NV12 -> ColorFormat.PIXEL_FORMAT_NV12
        VideoPixelFormat.PIXEL_FORMAT_NV21 -> ColorFormat.PIXEL_FORMAT_NV21
        VideoPixelFormat.PIXEL_FORMAT_BGRA32 -> ColorFormat.PIXEL_FORMAT_BGRA32
        VideoPixelFormat.PIXEL_FORMAT_RGBA32 -> ColorFormat.PIXEL_FORMAT_RGBA32
        VideoPixelFormat.PIXEL_FORMAT_ARGB32 -> ColorFormat.PIXEL_FORMAT_ARGB32
        VideoPixelFormat.PIXEL_FORMAT_I422 -> ColorFormat.PIXEL_FORMAT_I422
        VideoPixelFormat.PIXEL_FORMAT_AVC_AVCC -> ColorFormat.PIXEL_FORMAT_AVC_AVCC
        VideoPixelFormat.PIXEL_FORMAT_AVC_ANNEXB -> ColorFormat.PIXEL_FORMAT_AVC_ANNEXB
    }
}
