/*
 * Runtime-retained class annotation whose two names BaseFlutterBridge.attach passes to
 * SproutFlutterPlugin.
 */
package com.liulishuo.sprout.flutter.channels

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FlutterBridge(
    val eventName: String = "",
    val name: String = "")
