package com.liulishuo.lingoplayer.ffmpeg;

import android.opengl.GLES20;

/**
 * Draws decoded frames into the current GL surface. Stand-in for the YUV shader renderer, which is
 * not rebuilt: it only sizes and clears the viewport.
 */
class FfmpegTextureRender {

  void init() {
    GLES20.glClearColor(0f, 0f, 0f, 1f);
  }

  void onSurfaceChanged(int width, int height) {
    // The viewport covers the whole surface.
    GLES20.glViewport(0, 0, width, height);
  }

  void draw(FFmpegFrameBuffer frameBuffer) {
    // Each draw only clears to the colour set in init, opaque black.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
  }
}
