package com.liulishuo.lingococos2dx.aix.utils

/**
 * Marks classes and members that native code looks up or calls through JNI, so they keep their
 * names.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class NativeCall
