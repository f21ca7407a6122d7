/*
 * Holds replaceable callbacks for video playback events (start, loading, pause, error, first
 * frame, finish, progress, focus, size and raw frame data). Each one defaults to a no-op lambda,
 * so a holder can invoke any of them without null checks. Each assign method swaps exactly one
 * slot, and clear resets all of them.
 */
package com.liulishuo.sprout.freevideoplayer

import com.zego.zegoavkit2.ZegoVideoDataFormat

class VideoEvent {
    var videoStartFunc: () -> Unit = {}
    var videoLoadingFunc:(Boolean) -> Unit = {}
    var videoPauseFunc: () -> Unit = {}
    var videoErrorFunc: () -> Unit = {}
    var firstFrameRenderFunc: () -> Unit = {}
    var videoFinishFunc: () -> Unit = {}
    var videoProgressChangeFunc: (Int) -> Unit = {}
    var videoFocusChangeFunc: (Boolean) -> Unit = {}
    /**
     * Takes two Int values; the default lambda ignores both.
     */
    var videoSizeChangeFunc: (Int,Int) -> Unit = {i, i2 -> }
    /**
     * Gets a nullable byte array, an Int and a nullable ZegoVideoDataFormat; the default lambda
     * names its parameters only to pin down their types.
     */
    var playingVideoData: (ByteArray?, Int, ZegoVideoDataFormat?) ->Unit = { byteArray:ByteArray?, index:Int, format:ZegoVideoDataFormat? ->}

    fun assignVideoStartFunc(func: () -> Unit) {
        this.videoStartFunc = func
    }

    fun assignVideoFinishFunc(func: () -> Unit) {
        this.videoFinishFunc = func
    }

    fun assignVideoPauseFunc(func: () -> Unit) {
        this.videoPauseFunc = func
    }

    fun assignVideoErrorFunc(func: () -> Unit) {
        this.videoErrorFunc = func
    }

    fun assignFirstFrameRenderFunc(func: () -> Unit) {
        this.firstFrameRenderFunc = func
    }

    fun assignVideoFocusChangeFunc(func: (Boolean) -> Unit) {
        this.videoFocusChangeFunc = func
    }

    fun assignVideoLoadingFunc(func: (Boolean) -> Unit) {
        this.videoLoadingFunc = func
    }

    fun assignVideoProgressChangeFunc(func: (Int) -> Unit) {
        this.videoProgressChangeFunc = func
    }

    fun assignVideoSizeChangeFunc(func: (Int,Int) -> Unit) {
        this.videoSizeChangeFunc = func
    }

    fun assignPlayingVideoData(func: (ByteArray?, Int, ZegoVideoDataFormat?) ->Unit) {
        this.playingVideoData = func
    }

    /**
     * Puts all ten slots back to no-ops and drops the lambdas assigned before, so calling any slot
     * afterward does nothing.
     */
    fun clear() {
        this.videoStartFunc = {}
        this.videoLoadingFunc = {}
        this.videoPauseFunc = {}
        this.videoErrorFunc = {}
        this.firstFrameRenderFunc = {}
        this.videoFinishFunc = {}
        this.videoProgressChangeFunc = {}
        this.videoFocusChangeFunc = {}
        this.videoSizeChangeFunc = {width,height->}
        this.playingVideoData = { byteArray, size, videoDataFormat -> }
    }
}
