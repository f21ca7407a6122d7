/*
 * Tells the Flutter side to log out by scheduling invokeMethod("logout") on the Android main
 * thread.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.utils.SproutLog
import rx.android.schedulers.AndroidSchedulers

/**
 * 用于通知 flutter 端登出
 *
 */
@FlutterBridge(name = "com.liulishuo.sprout.launch")
object FlutterLaunchBridge: BaseFlutterBridge() {
    fun logout() {
        try {
            // Only errors raised while scheduling are caught; the invocation itself runs later,
            // outside this try.
            AndroidSchedulers.mainThread().createWorker().schedule {
                invokeMethod("logout")
            }
        } catch (e: Exception) {
            SproutLog.error("FlutterLogout", "flutter logout error！", e)
        }
    }
}
