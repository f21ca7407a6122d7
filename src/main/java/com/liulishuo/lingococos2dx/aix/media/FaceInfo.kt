/*
 * Holds one face-detection result: the face rectangle, readable only through getRectangle, plus
 * age, sex and untyped face data.
 */
package com.liulishuo.lingococos2dx.aix.media

import android.graphics.Rect

/**
 * 人脸识别的结果数据结构
 */
data class FaceInfo(
    private val faceRect: Rect,
    val age: Int,
    val sex: Int,
    val faceData:Any
) {
    fun getRectangle(): Rect {
        return faceRect
    }
}
