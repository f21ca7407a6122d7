/*
 * Holds a video URL and an auto-start flag, false by default.
 */
package com.liulishuo.sprout.freevideoplayer

data class VideoConfig(val videoUrl: String, val autoStart: Boolean = false)
