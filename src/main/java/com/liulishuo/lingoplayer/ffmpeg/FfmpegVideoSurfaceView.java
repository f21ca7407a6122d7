/*
 * GLSurfaceView that shows FFmpeg frames through a FfmpegYuvRenderer with an OpenGL ES 2 context,
 * redrawing only on demand.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class FfmpegVideoSurfaceView extends GLSurfaceView
        implements IFFmpegFrameRenderer {
    private final FfmpegYuvRenderer yuvRenderer;

    public FfmpegVideoSurfaceView(Context context) {
        this(context, null);
    }

    public FfmpegVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yuvRenderer = new FfmpegYuvRenderer();
        setPreserveEGLContextOnPause(true);
        setEGLContextClientVersion(2);
        setRenderer(yuvRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void setOutputBuffer(FFmpegFrameBuffer frameBuffer) {
        yuvRenderer.setPendingFrame(frameBuffer);
        // With RENDERMODE_WHEN_DIRTY, this request is what makes the GL thread run one onDrawFrame
        // for the queued frame.
        requestRender();
    }
}
