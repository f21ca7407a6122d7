/*
 * GLSurfaceView renderer that hands frames from the producer thread to the GL thread through an
 * atomic slot. setPendingFrame stores the newest frame, and onDrawFrame moves it into
 * currentFrame, which keeps being redrawn until a newer one arrives.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class FfmpegYuvRenderer implements GLSurfaceView.Renderer {
    private final FfmpegTextureRender textureRender;
    private final AtomicReference<FFmpegFrameBuffer> pendingFrame;
    private FFmpegFrameBuffer currentFrame;

    public FfmpegYuvRenderer() {
        textureRender = new FfmpegTextureRender();
        pendingFrame = new AtomicReference<>();
    }

    public void setPendingFrame(FFmpegFrameBuffer frameBuffer) {
        // If the GL thread has not consumed the previous pending frame yet, it is dropped and
        // released so at most one frame waits.
        FFmpegFrameBuffer found = pendingFrame.getAndSet(frameBuffer);
        if (found != null) {
            // 有一个等待的还没释放，只释放等待的资源
            found.release();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        textureRender.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        textureRender.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        FFmpegFrameBuffer frameBuffer = pendingFrame.getAndSet(null);
        if (frameBuffer == null && currentFrame == null) {
            // 当前没有任何缓存的 frame
            return;
        }
        if (frameBuffer != null) {
            // 有新的 buffer 需要处理
            if (currentFrame != null) {
                // 释放当前缓存的 frame
                currentFrame.release();
            }
            // The previous current frame was released just above; redraws without a new frame
            // reuse this one.
            currentFrame = frameBuffer;
        }
        // 如果是新 buffer 则绘制新 buffer，否则绘制上一次缓存的 buffer
        textureRender.draw(currentFrame);
    }
}
