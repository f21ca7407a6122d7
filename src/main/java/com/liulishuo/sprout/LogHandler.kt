/*
 * Builds a logging proxy around a target object. create records the target and makes a proxy of
 * its interfaces; invoke logs each call under the target's class name, then runs it on the target.
 */
package com.liulishuo.sprout

import com.liulishuo.sprout.utils.SproutLog
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Wraps an object in a proxy of all its interfaces that logs each call, with its arguments, before
 * passing it on.
 */
class LogHandler : InvocationHandler {

    /**
     * One target per handler: calling create again retargets every proxy already made from this
     * handler.
     */
    private lateinit var target: Any

    fun <T> create(target: Any): T {
        this.target = target
        // Walks the class and each superclass, gathering the interfaces each declares directly,
        // once each.
        val interfaces = generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .flatMap { it.interfaces.asSequence() }
            .distinct()
            .toList()
            .toTypedArray()
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(target.javaClass.classLoader, interfaces, this) as T
    }

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        SproutLog.d(target.javaClass.simpleName, "${method.name}(${args?.joinToString() ?: ""})")
        return try {
            method.invoke(target, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper, so callers see the target's own exception.
            throw e.targetException
        }
    }
}
