package com.liulishuo.sprout.sensorsdata

/**
 * Value 是 sealed class，用 NumberValue、StringValue、BoolValue 三个包装类型分别包装数字、字符串和布尔值
 */
data class BoolValue(val value: Boolean?) : Value()
