// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN,
    PIXEL_FORMAT_I420,
    PIXEL_FORMAT_NV12,
    PIXEL_FORMAT_NV21,
    PIXEL_FORMAT_BGRA32,
    PIXEL_FORMAT_RGBA32,
    PIXEL_FORMAT_ARGB32,
    PIXEL_FORMAT_ABGR32,
    PIXEL_FORMAT_I422,
    PIXEL_FORMAT_AVC_AVCC,
    PIXEL_FORMAT_AVC_ANNEXB
}
