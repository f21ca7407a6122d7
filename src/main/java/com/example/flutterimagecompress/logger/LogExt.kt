/*
 * Writes an info-level log line under one fixed tag, but only while the plugin reports logging
 * enabled.
 */
package com.example.flutterimagecompress.logger

import android.util.Log
import com.example.flutterimagecompress.FlutterImageCompressPlugin

fun Any.log(msg: Any?) {
    if (FlutterImageCompressPlugin.isLogEnabled()) {
        val tag = "flutter_image_compress"
        val msgStr = msg?.toString() ?: "null"
        Log.i(tag, msgStr)
    }
}
