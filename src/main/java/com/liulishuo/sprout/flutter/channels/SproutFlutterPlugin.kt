/*
 * Bridges Flutter method and event channels to handlers that native code registers by name. When a
 * Flutter call arrives, onMethodCall first runs the interceptors in order. It then looks up the
 * handler for the method, parses the arguments with Gson into that handler's type, and passes it a
 * callback that posts the reply on the main thread. Between onListen and onCancel, the stored
 * event sink carries native events to Flutter through sendEvent, while invokeMethod calls into
 * Flutter. Channels exist only while attached to an engine, and only for names that are not empty.
 */
package com.liulishuo.sprout.flutter.channels

import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Type

class SproutFlutterPlugin(
    private val methodChannelName: String = "",
    private val eventChannelName: String = ""
) :
    FlutterPlugin,
    BasicMessageChannel.MessageHandler<Any?>,
    EventChannel.StreamHandler,
    MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "FlutterPlugin"
    }

    private var eventSink: EventChannel.EventSink? = null
    /**
     * Set in onAttachedToEngine; onMessage reads it, so a message before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FlutterPlugin.FlutterPluginBinding
    private var eventChannel: EventChannel? = null
    private var methodChannel: MethodChannel? = null

    private val gson = Gson()

    /**
     * Maps a method name to the Gson target type for its arguments and a closure taking the parsed
     * arguments plus a completion callback; registering a name again replaces the entry.
     */
    private val handlers: MutableMap<String, Pair<Type, (Any, (Either<FlutterChannelError, Any>) -> Unit) -> Unit>> =
        HashMap()
    /**
     * Checked in insertion order on every call, before any handler.
     */
    private val interceptors: MutableList<(String, String, (Either<FlutterChannelError, Any>) -> Unit) -> Boolean> =
        ArrayList()

    private fun intercept(method: String, args: String, callback: (Either<FlutterChannelError, Any>) -> Unit) = true

    /**
     * An empty name skips its channel, so a plugin built with defaults listens on neither.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        if (!TextUtils.isEmpty(eventChannelName)) {
            eventChannel = EventChannel(binding.binaryMessenger, eventChannelName)
            eventChannel?.setStreamHandler(this)
        }
        if (!TextUtils.isEmpty(methodChannelName)) {
            methodChannel = MethodChannel(binding.binaryMessenger, methodChannelName)
            methodChannel?.setMethodCallHandler(this)
        }
    }

    /**
     * Clearing the handlers stops Flutter calls from reaching this object once the engine
     * detaches.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        Toast.makeText(binding.applicationContext, message.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onMethodCall(methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val arguments = methodCall.arguments?.toString() ?: ""
        val method = methodCall.method

        // Handlers may finish on any thread; the reply is posted to the main thread because
        // Flutter expects Result methods to be called there.
        val callbackFlutter: (Either<FlutterChannelError, Any>) -> Unit = { result ->
            when (result) {
                is Left -> {
                    val error = result.value
                    AndroidSchedulers.mainThread().scheduleDirect {
                        methodResult.error(error.code, error.message, error.details)
                        SproutLog.w(
                            TAG,
                            "call error $method $arguments ${Exception(error.toString())}"
                        )
                    }
                }
                is Right -> {
                    val data = result.value
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // A value typed Any is boxed, so in practice only a String passes through
                        // as is; anything else goes out as Gson JSON text.
                        if (data.javaClass.isPrimitive || data.javaClass == String::class.java) {
                            methodResult.success(data)
                        } else {
                            methodResult.success(gson.toJson(data))
                        }
                        SproutLog.i(TAG, "call succeed $method $arguments")
                    }
                }
            }
        }

        // An interceptor returning true has taken over the call.
        for (interceptor in interceptors) {
            // A throwing interceptor ends the call with an UNKNOWN error, and later interceptors
            // and the handler are skipped.
            var shouldStop = false
            try {
                shouldStop = interceptor(method, arguments, callbackFlutter)
            } catch (e: Exception) {
                methodResult.error(FlutterErrorCode.UNKNOWN.code, e.message, null)
                return
            }
            if (shouldStop) {
                return
            }
        }

        val handler = handlers[method]
        if (handler == null) {
            // No interceptor took the call and no handler is registered, so Flutter receives
            // notImplemented.
            methodResult.notImplemented()
        } else {
            try {
                val (type, handleClosure) = handler
                SproutLog.i(TAG, "flutter call  $method  $arguments  $type $handleClosure")
                // With no arguments, the handler gets a bare Object; otherwise the argument's
                // string form is parsed into the registered type.
                val args: Any = if (arguments.isEmpty()) Object() else gson.fromJson<Any>(arguments, type)
                handleClosure(args, callbackFlutter)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only exceptions thrown synchronously by parsing or the closure land here; a
                // failure reported later must come through the callback as Left.
                methodResult.error(FlutterErrorCode.UNKNOWN.code, e.message, null)
            }
        }
    }


    override fun onListen(o: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(o: Any?) {
        eventSink = null
    }

    fun addInterceptor(listener: (String, String, (Either<FlutterChannelError, Any>) -> Unit) -> Boolean) {
        interceptors.add(listener)
    }

    fun registerHandler(
        name: String,
        clazz: Class<*>,
        listener: Function2<*, (Either<FlutterChannelError, *>) -> Unit, Unit>
    ) {
        // The cast is unchecked, so if clazz differs from the listener's parameter type, a
        // ClassCastException is thrown when the closure runs, and onMethodCall reports it as an
        // UNKNOWN error.
        @Suppress("UNCHECKED_CAST")
        handlers[name] = Pair(clazz, listener as (Any, (Either<FlutterChannelError, Any>) -> Unit) -> Unit)
    }

    fun unregisterHandler(name: String) {
        handlers.remove(name)
    }

    fun sendEvent(params: Any) {
        // Dropped silently if Flutter is not listening.
        eventSink?.success(params)
    }

    fun invokeMethod(methodName: String, arguments: Any?) {
        // No-op before attachment or after detachment, and no reply from Flutter is observed.
        methodChannel?.invokeMethod(methodName, arguments)
    }
}
