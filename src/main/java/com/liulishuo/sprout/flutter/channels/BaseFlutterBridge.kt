/*
 * Turns a subclass into a Flutter plugin by reflection: attach reads the class's @FlutterBridge
 * names, creates a SproutFlutterPlugin, adds it to the engine, and registers one handler per
 * public @FlutterMethod method, choosing how to call it from its parameter shape. Replies go back
 * through the handler's f, either from the return value or later through a FlutterMethodCallback.
 * onAttach runs only after every handler is registered, and dispose clears the plugin so
 * sendEvent, addInterceptor and invokeMethod then do nothing.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.russell.internal.Either
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin

open class BaseFlutterBridge {

    private var pluginSprout: SproutFlutterPlugin? = null

    fun getSproutPlugin(): SproutFlutterPlugin? {
        return pluginSprout
    }

    fun attach(flutterEngine: FlutterEngine) {
        val annotation = this.javaClass.getAnnotation(FlutterBridge::class.java)
        assert(annotation != null)
        pluginSprout = SproutFlutterPlugin(annotation!!.name, annotation.eventName)
        flutterEngine.plugins.add(pluginSprout!! as FlutterPlugin)

        // javaClass.methods lists public methods, inherited ones included, so only public
        // annotated methods become handlers.
        val methods = this.javaClass.methods
        methods.forEach { method ->
            val mn = method.getAnnotation(FlutterMethod::class.java)
            if (mn != null) {
                val parametersLength = method.parameterTypes.size
                val parameterClass: Class<*>
                // The first parameter type, or Any for a no-argument method, is passed to
                // registerHandler together with the channel method name.
                parameterClass = if (parametersLength > 0) {
                    method.parameterTypes[0]
                } else {
                    Any::class.java
                }
                // Void or Unit methods reply with an empty string instead of their null or Unit
                // result.
                val isReturnVoid = method.returnType == Void.TYPE || method.returnType == Unit::class.java
                SproutLog.i(
                    "BaseFlutterBridge", "register class ${annotation.name}  ${mn.name}"
                )
                pluginSprout?.registerHandler(mn.name, parameterClass) { message: Any, f ->
                    when (parametersLength) {
                        0 -> {
                            toChannelResult {
                                val result = method.invoke(this@BaseFlutterBridge)
                                if (isReturnVoid) "" else result
                            }.let(f)
                        }
                        // A single parameter is either a callback, for methods that reply later
                        // through onSuccess or onError, or the incoming message.
                        1 -> {
                            if (method.parameterTypes[0].isAssignableFrom(FlutterMethodCallback::class.java)) {
                                method.invoke(this@BaseFlutterBridge,
                                    object : FlutterMethodCallback {
                                        override fun onError(error: FlutterChannelError) {
                                            f(Either.left<FlutterChannelError, Any>(error))
                                        }

                                        override fun onSuccess(data: Any) {
                                            toChannelResult { data }.let(f)
                                        }

                                    }
                                )
                            } else {
                                toChannelResult {
                                    val result = method.invoke(this@BaseFlutterBridge, message)
                                    if (isReturnVoid) "" else result
                                }.let(f)
                            }
                        }
                        2 -> {
                            // Two parameters mean message plus callback, e.g. play(AudioParams,
                            // FlutterMethodCallback) gets the message and a callback whose
                            // onSuccess wraps the data through toChannelResult before calling f.
                            if (method.parameterTypes[1].isAssignableFrom(FlutterMethodCallback::class.java)) {
                                method.invoke(this@BaseFlutterBridge, message,
                                    object : FlutterMethodCallback {
                                        override fun onError(error: FlutterChannelError) {
                                            f(Either.left<FlutterChannelError, Any>(error))
                                        }

                                        override fun onSuccess(data: Any) {
                                            toChannelResult { data }.let(f)
                                        }
                                    }
                                )
                            } else {
                                // Otherwise the second argument is a FlutterEventCallback that
                                // ignores every event.
                                method.invoke(this@BaseFlutterBridge, message,
                                    object : FlutterEventCallback {
                                        override fun onEvent(key: String, value: Any) {
                                        }
                                    }
                                )
                            }
                        }
                        else -> {
                            // More than two parameters cannot be dispatched, so the call throws
                            // inside toChannelResult and that result is passed to f.
                            toChannelResult {
                                throw Exception("函数注册错误")
                            }.let(f)
                        }
                    }
                }
            }
        }
        // Called last so subclasses can rely on getSproutPlugin() and a plugin whose handlers are
        // all registered.
        onAttach()
    }

    /**
     * Guards dispose so repeated calls are no-ops.
     */
    private var haveDispose = false

    open fun dispose() {
        if (haveDispose) {
            return
        }
        haveDispose = true
        pluginSprout = null
    }

    open fun onAttach() {
        
    }

    /**
     * Like addInterceptor and invokeMethod, this does nothing before attach or after dispose,
     * because pluginSprout is null then.
     */
    fun sendEvent(data: Any) {
        pluginSprout?.sendEvent(data)
    }

    fun addInterceptor(listener: (String, String, (Either<FlutterChannelError, Any>) -> Unit) -> Boolean) {
        pluginSprout?.addInterceptor(listener)
    }

    fun invokeMethod(methodName: String, o: Any? = null) {
        pluginSprout?.invokeMethod(methodName, o)
    }
}
