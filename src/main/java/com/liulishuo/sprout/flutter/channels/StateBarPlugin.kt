/*
 * Handles Flutter calls on the "state_bar_status_manager" channel that change the status bar state
 * or lock the screen orientation. The target is the activity FlutterBoost reports as current,
 * which is read again on every call. Every call gets an empty-string success reply, including
 * method names it does not recognise.
 */
package com.liulishuo.sprout.flutter.channels

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.utils.StatusBarManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StateBarPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    /**
     * Created on the first status bar call and then reused, rebinding to the current activity each
     * time.
     */
    private val stateBarManager: StatusBarManager by lazy { StatusBarManager() }
    private var activity: Activity? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Refreshed per call so that changes apply to whichever page is on top now, not the one
        // present at attachment.
        activity = FlutterBoost.instance().currentActivity()
        when (call.method) {
            changeOrientationMethod -> setOrientation(call.arguments.toString())
            // The argument must exactly match a BarState constant name; otherwise valueOf throws
            // IllegalArgumentException before the reply line runs.
            changeStateMethod -> stateBarManager.bind(activity).setBarState(
                StatusBarManager.BarState.valueOf(call.arguments.toString())
            )
            else -> {
            }
        }
        // Flutter never receives notImplemented or an error from this plugin.
        result.success("")
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientation(s: String) {
        // Flutter's names are mapped to the Android constants Flutter's own embedding uses, so
        // landscapeLeft becomes LANDSCAPE; any other string, including "null", unlocks the
        // orientation.
        when (s) {
            "landscapeLeft" -> activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "portraitDown" -> activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            "portraitUp" -> activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscapeRight" -> activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // This name must match the channel name used on the Dart side.
        channel = MethodChannel(binding.binaryMessenger, "state_bar_status_manager")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    companion object {
        /**
         * Method names sent by Flutter, compared exactly in onMethodCall.
         */
        private const val changeStateMethod = "Method_ChangeState"
        private const val changeOrientationMethod = "Method_ChangeOrientation"
    }
}
