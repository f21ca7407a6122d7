/*
 * Declares a synchronous call that maps a method name to a string result.
 */
package com.liulishuo.sprout.jsbridge

interface IMethod {

    fun invokeMethod(methodName: String): String
}
