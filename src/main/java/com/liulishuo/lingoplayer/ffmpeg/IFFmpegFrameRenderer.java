/*
 * Sink that receives each decoded FFmpeg frame buffer for display.
 */
package com.liulishuo.lingoplayer.ffmpeg;

/**
 * 负责FFmpegBuffer的渲染
 */
public interface IFFmpegFrameRenderer {
    void setOutputBuffer(FFmpegFrameBuffer buffer);
}
