package com.liulishuo.sprout.speakpen

/**
 * TIME_OUT ends a search that found no device.
 */
enum class DeviceFindState {
    FINDING, //查找中
    FOUND, //查找到
    TIME_OUT //超时
}
