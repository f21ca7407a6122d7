/*
 * Runtime function annotation with a required name and an isDefault flag that defaults to false.
 */
package com.liulishuo.sprout.abtest.abtestbase

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ABTestMethod(val isDefault: Boolean = false, val name: String)
