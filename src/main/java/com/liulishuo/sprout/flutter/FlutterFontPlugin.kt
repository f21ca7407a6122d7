/*
 * Serves font requests from Flutter: the "square_and_round" method runs the injected loader and
 * answers with the font bytes or an error, and any other method is reported as not implemented.
 */
package com.liulishuo.sprout.flutter

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The loader takes a handler and calls it with Left on failure or Right with the bytes, so the
 * channel reply is sent only when that handler runs.
 */
class FlutterFontPlugin(private val font: ((Either<Throwable, ByteArray>) -> Unit) -> Unit

) : Bootstrapping() {

    override fun getChannelName() = "com.liulishuo.sprout.loadfont"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "square_and_round" -> font {
                when (it) {
                    is Left -> result.error("font_error", "error loading font", it.value)
                    is Right -> result.success(it.value)
                }
            }
            else -> result.notImplemented()
        }
    }

}
