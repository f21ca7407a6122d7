/*
 * Declares a top-level string constant, exposed to Java through a class named ModuleManagerKt.
 */
@file:JvmName("ModuleManagerKt")

package com.liulishuo.sprout

const val NOT_IN_CLASS = "not_in_class"
