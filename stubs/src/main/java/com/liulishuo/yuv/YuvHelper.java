// Stand-in for the maker's native libyuv wrapper com.liulishuo.yuv (a native library, not served):
// converts YUV 4:2:0 planes to RGBA in plain Java (BT.601), into a buffer it reuses.
package com.liulishuo.yuv;

import java.nio.ByteBuffer;

public final class YuvHelper {
    private final int width;
    private final int height;
    private final int yRowStride;
    private final int uRowStride;
    private final int vRowStride;
    private final int uvPixelStride;
    private final ByteBuffer rgba;

    public YuvHelper(int width, int height, int yRowStride, int uRowStride, int vRowStride,
            int uvPixelStride) {
        this.width = width;
        this.height = height;
        this.yRowStride = yRowStride;
        this.uRowStride = uRowStride;
        this.vRowStride = vRowStride;
        this.uvPixelStride = uvPixelStride;
        this.rgba = ByteBuffer.allocateDirect(width * height * 4);
    }

    public ByteBuffer convertToRgba(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        rgba.clear();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int luma = (y.get(row * yRowStride + col) & 0xff) - 16;
                int cb = (u.get((row / 2) * uRowStride + (col / 2) * uvPixelStride) & 0xff) - 128;
                int cr = (v.get((row / 2) * vRowStride + (col / 2) * uvPixelStride) & 0xff) - 128;
                int c = 1192 * Math.max(0, luma);
                rgba.put(clamp((c + 1634 * cr) >> 10));
                rgba.put(clamp((c - 833 * cr - 400 * cb) >> 10));
                rgba.put(clamp((c + 2066 * cb) >> 10));
                rgba.put((byte) 0xff);
            }
        }
        rgba.flip();
        return rgba;
    }

    private static byte clamp(int value) {
        return (byte) Math.min(255, Math.max(0, value));
    }
}
