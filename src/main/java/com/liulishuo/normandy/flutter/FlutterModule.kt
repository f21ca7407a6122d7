/*
 * Implements the IFlutterModule contract by passing every call to Flutter-side helpers and keeps
 * no state of its own. Page launches become intents from one of two boost activity builders. Cache
 * clearing is done through the launch bridge's logout. Web push and pop notices become WebStatus
 * events on the web-status bridge. @Keep stops code shrinking from removing the class.
 */
package com.liulishuo.normandy.flutter

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.liulishuo.sprout.IFlutterModule
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.flutter.FlutterRouterManager
import com.liulishuo.sprout.flutter.SproutBoostFlutterActivity
import com.liulishuo.sprout.flutter.SproutBoostFlutterLandscapeActivity
import com.liulishuo.sprout.flutter.channels.FlutterLaunchBridge
import com.liulishuo.sprout.flutter.channels.FlutterWebStatusBridge
import com.liulishuo.sprout.flutter.channels.WebStatus

@Keep
class FlutterModule : IFlutterModule {
    /**
     * Page name, arguments, request code and launch mode reach whichever builder is picked, and
     * null arguments are passed on as they are.
     */
    override fun getLaunchIntent(context: Context, pageName: String, arguments: Map<String, Any>?, isTranslucent: Boolean, requestCode: Int, launchMode: Int): Intent {
        // The flag selects the landscape activity; the portrait builder still receives it
        return if (isTranslucent) {
            SproutBoostFlutterLandscapeActivity.builder().pageName(pageName).requestCode(requestCode).launchMode(launchMode).params(arguments).build(context)
        } else {
            SproutBoostFlutterActivity.builder().pageName(pageName).translucent(isTranslucent).requestCode(requestCode).launchMode(launchMode).params(arguments).build(context)
        }
    }

    override fun clearFlutterCache() {
        FlutterLaunchBridge.logout();
    }

    override fun sendWebPushStatus() {
        FlutterWebStatusBridge.sendWebStatusEvent(WebStatus.PUSH)
    }

    override fun sendWebPopStatus() {
        FlutterWebStatusBridge.sendWebStatusEvent(WebStatus.POP)
    }

    override fun init(application: SproutApplication) {
        FlutterRouterManager.initFlutterBoost(application)
    }
}
