package com.liulishuo.sprout.flutter

/**
 * One parsed stack frame: class name, method and 1-based position as reported.
 */
data class FlutterStacktraceElement(
    val className: String,
    val method: String,
    val line: Int,
    val column: Int
)
