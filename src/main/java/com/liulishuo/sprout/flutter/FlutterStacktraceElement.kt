package com.liulishuo.sprout.flutter

/**
 * One parsed stack frame: message, file and 1-based position as reported.
 */
data class FlutterStacktraceElement(
    val msg: String,
    val file: String,
    val line: Int,
    val column: Int
)
