/*
 * Opens Flutter routes in sensor-driven landscape, with the parent's behaviour otherwise.
 */
package com.liulishuo.sprout.flutter

import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * The FlutterBoost container for the routes that play in landscape.
 */
class SproutBoostFlutterLandscapeActivity : SproutBoostFlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the container is built already in landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Points the parent's Builder at this class, so the same extras open this activity.
         */
        @JvmStatic
        fun builder() = Builder(SproutBoostFlutterLandscapeActivity::class.java)
    }
}
