package com.liulishuo.sprout.Promise

/**
 * Retained at runtime so callback classes can be found by reflection; isAsync defaults to true.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class PromiseCallback(val isAsync: Boolean = true)
// used to annotate callback class
// isAsync is default to true
