package com.liulishuo.sprout.mvi

/**
 * 一次性事件标识 2
 */
open class SideEffect
