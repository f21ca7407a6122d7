/*
 * Builds a dynamic proxy that implements the given interface by forwarding each call, with the
 * same arguments, to every element of a set or list in iteration order, then returns null to the
 * caller whatever the elements returned.
 */
package com.liulishuo.sprout.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

fun <T: Any> createSetProxy(interfaceClass: Class<T>, array: Set<T>): T = Proxy.newProxyInstance(interfaceClass.classLoader, arrayOf(interfaceClass), object: InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        // Iterates over a copy made by toList, so a callback that changes the collection does not
        // disturb this loop.
        array.toList().forEach { item ->
            method.invoke(item, *(args ?: emptyArray()))
        }
        return null
    }
}) as T
fun <T: Any> createListProxy(interfaceClass: Class<T>, array: List<T>): T = Proxy.newProxyInstance(interfaceClass.classLoader, arrayOf(interfaceClass), object: InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        array.toList().forEach { item ->
            method.invoke(item, *(args ?: emptyArray()))
        }
        return null
    }
}) as T
