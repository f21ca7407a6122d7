package com.liulishuo.normandy.hongyear.util

// 返回 "类名:hashCode"，用于调试时区分对象
internal fun Any.identityString() = "${this.javaClass}:${hashCode()}"
