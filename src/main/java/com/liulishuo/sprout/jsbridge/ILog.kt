/*
 * Declares one logging method per level, each taking only a message.
 */
package com.liulishuo.sprout.jsbridge

interface ILog {
    fun w(message: String)

    fun e(message: String)

    fun i(message: String)

    fun d(message: String)

    fun v(message: String)
}
