package com.liulishuo.lingodns.util

/**
 * The errors of all providers that failed one after another; the first is the cause.
 */
class CompositeException(val exceptions: List<Throwable>) :
    RuntimeException("${exceptions.size} exceptions: ${exceptions.joinToString { it.toString() }}", exceptions.firstOrNull())
