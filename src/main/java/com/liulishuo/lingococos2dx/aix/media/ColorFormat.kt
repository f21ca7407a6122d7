package com.liulishuo.lingococos2dx.aix.media

/**
 * Describes the layout of raw video frames; the last two entries are encoded H264 streams rather
 * than pixel layouts.
 */
enum class ColorFormat {
    PIXEL_FORMAT_UNKNOWN,       ///< Unknown pixel format
    PIXEL_FORMAT_I420,          ///< Planar mode: Y + U + V
    PIXEL_FORMAT_NV12,          ///< YUV420SP: Y + UV
    /**
     * NV21 is the Android camera default, with interleaved V and U after the Y plane.
     */
    PIXEL_FORMAT_NV21,          ///< YUV420SP, android default format: Y + VU
    PIXEL_FORMAT_BGRA32,        ///< 32-bit BGRA
    PIXEL_FORMAT_RGBA32,        ///< 32-bit RGBA
    PIXEL_FORMAT_ARGB32,        ///< 32-bit ARGB
    PIXEL_FORMAT_ABGR32,        ///< 32-bit ABGR
    PIXEL_FORMAT_I422,          ///< Planar mode: Y + U/2 + V/2
    PIXEL_FORMAT_AVC_AVCC,      ///< H264 raw stream with avcc format
    PIXEL_FORMAT_AVC_ANNEXB,    ///< H264 raw stream with annexb format
}
