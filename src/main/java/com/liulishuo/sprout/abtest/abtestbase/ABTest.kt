/*
 * Runtime class annotation holding a test name plus sticky and random flags, both false by
 * default.
 */
package com.liulishuo.sprout.abtest.abtestbase

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ABTest(val name: String, val isSticky: Boolean = false, val isRandom: Boolean = false)
