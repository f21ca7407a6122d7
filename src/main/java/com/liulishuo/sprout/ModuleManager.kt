/*
 * Instantiates two module implementations by class name through reflection when the object is
 * first accessed. init forwards the application to both, and the getters return the same
 * instances.
 */
package com.liulishuo.sprout

object ModuleManager {

    private val flutterModule = loadModule<IFlutterModule>("com.liulishuo.normandy.flutter.FlutterModule")
    private val nativeModule = loadModule<INativeModule>("com.liulishuo.normandy.NativeModule")

    /**
     * The cast is unchecked, so a wrong type fails only where the value is used; a missing class
     * fails the object's initialization.
     */
    private fun <T> loadModule(className: String): T = Class.forName(className).newInstance() as T

    fun init(application: SproutApplication) {
        flutterModule.init(application)
        nativeModule.init(application)
    }

    fun getFlutterModule() = flutterModule

    fun getNativeModule() = nativeModule
}
