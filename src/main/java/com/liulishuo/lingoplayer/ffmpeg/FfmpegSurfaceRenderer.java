/*
 * Draws decoded FFmpeg frames onto a caller-supplied Surface using its own EGL context rather than
 * a GLSurfaceView. The first frame for a given Surface builds the EGL core, window surface and
 * texture renderer; later frames for that same Surface reuse them, draw, and swap buffers.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.view.Surface;

import com.liulishuo.lingoplayer.opengl.core.EglCore;
import com.liulishuo.lingoplayer.opengl.surface.EglWindowSurface;

public class FfmpegSurfaceRenderer {
    private FfmpegTextureRender textureRender;
    private EglWindowSurface eglWindowSurface;
    private EglCore eglCore;
    private Surface surface;

    public void onSurfaceChanged(int width, int height) {
        if (textureRender != null) {
            textureRender.onSurfaceChanged(width, height);
        }
    }

    public void renderFrame(FFmpegFrameBuffer buffer, Surface surface) {
        if (surface == null) {
            return;
        }

        if (this.surface != surface) {
            // 设置了新的的 surface
            release();

            eglCore = new EglCore();
            eglWindowSurface = new EglWindowSurface(eglCore, surface);
            // The context must be current on this thread before init() and draw() issue GL calls.
            eglWindowSurface.makeCurrent();

            textureRender = new FfmpegTextureRender();
            textureRender.init();
            this.surface = surface;
        }

        textureRender.draw(buffer);

        eglWindowSurface.swapBuffers();
    }

    public void release() {
        if (surface != null) {
            eglWindowSurface.release();
            eglWindowSurface = null;

            eglCore.release();
            eglCore = null;

            surface = null;
        }
    }
}
