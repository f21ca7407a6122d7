/*
 * Marks functions with a runtime-retained annotation that takes no parameters.
 */
package com.liulishuo.sprout.Promise

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class PromiseEnd
