/*
 * Base Flutter plugin that opens a method channel named by getChannelName when attached and routes
 * its calls to the subclass's onMethodCall; on detach it clears the handler and drops the channel.
 * The companion registers the font, crash-report, logger and analytics plugins on a given engine,
 * passing the lazy font loader to the font plugin.
 */
package com.liulishuo.sprout.flutter

import com.liulishuo.russell.internal.Either
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

abstract class Bootstrapping : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Public and mutable so subclasses can install a channel with their own codec.
     */
    var channel: MethodChannel? = null

    abstract fun getChannelName(): String

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, getChannelName())
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    companion object {
        /**
         * [font] is a function taking a callback, which can lazily load the font resource data.
         */
        fun registerPlugins(flutterEngine: FlutterEngine, font: (callback: (Either<Throwable, ByteArray>) -> Unit) -> Unit) {
            flutterEngine.plugins.add(FlutterFontPlugin(font))
            flutterEngine.plugins.add(FlutterBuglyReportPlugin())
            flutterEngine.plugins.add(FlutterLoggerPlugin())
            flutterEngine.plugins.add(FlutterUmsPlugin())
        }
    }
}
