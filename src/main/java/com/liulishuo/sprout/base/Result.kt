/*
 * Holds either a success value or an error; callers build one with ok or err, then check for OK or
 * Err to read it.
 */
package com.liulishuo.sprout.base

sealed class Result<T, E> {

    companion object {
        fun <T, E> ok(o: T): Result<T, E> {
            return OK(o)
        }

        fun <T, E> err(o: E): Result<T, E> {
            return Err(o)
        }
    }

    class OK<T, E>(private val value: T) : Result<T, E>() {
        fun getValue(): T {
            return value
        }
    }

    class Err<T, E>(private val error: E) : Result<T, E>() {
        fun getError(): E {
            return error
        }
    }
}
