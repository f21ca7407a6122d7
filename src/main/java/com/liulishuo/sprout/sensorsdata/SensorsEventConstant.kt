/*
 * Holds event names as constants for passing to the tracking calls.
 */
package com.liulishuo.sprout.sensorsdata

object SensorsEventConstant {

    /**
     * 学习页面的点击事件
     */
    const val LEARNING_PAGE_CLICK = "LearningPageClick"

    /**
     * 摄像头不可用事件
     */
    const val AIX_CAMERA_NOT_AVAILABLE = "AixCameraNotAvailable"

}
