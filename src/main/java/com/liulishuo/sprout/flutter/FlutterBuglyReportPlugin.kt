/*
 * Receives Dart errors on the flutter.error channel and reports them as caught exceptions. A
 * custom codec decodes values tagged 0x80 into stack frame elements, and onError rebuilds a Java
 * stack trace from them before handing a FlutterError to CrashManager.
 */
package com.liulishuo.sprout.flutter

import com.liulishuo.sprout.CrashManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer

internal class FlutterBuglyReportPlugin: Bootstrapping() {
    override fun getChannelName(): String {
        return "flutter.error"
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Replaces the base attach only to install the custom codec; handler wiring matches the
        // base.
        channel = MethodChannel(binding.binaryMessenger,
                getChannelName(),
                StandardMethodCodec(object : StandardMessageCodec() {
                    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any {
                        return when (type) {
                            // Fields are read in order: class, method, line, column; missing or
                            // mistyped ones become an empty string or -1.
                            0x80.toByte() -> FlutterStacktraceElement(
                                    className = readValue(buffer) as? String ?: "",
                                    method = readValue(buffer) as? String ?: "",
                                    line = readValue(buffer) as? Int ?: -1,
                                    column = readValue(buffer) as? Int ?: -1)
                            else -> super.readValueOfType(type, buffer)
                        }
                    }
                }))
        channel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method) {
            "onError" -> {
                // A missing message becomes empty_msg and a missing trace an empty list.
                val exception = call.argument<String>("exception") ?: "empty_msg"
                val stacktrace = call.argument<List<FlutterStacktraceElement>>("stacktrace") ?: listOf()
                CrashManager.reportCaughtException(object : FlutterError(exception) {
                    init {
                        stackTrace = stacktrace.map { (className, method, line, column) ->
                            StackTraceElement(className, "flutter", "$method:$line:$column", line)
                        }.toTypedArray()
                    }
                })
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
