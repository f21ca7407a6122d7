/*
 * Dagger scope annotation: bindings marked with it share one instance per component carrying it.
 */
package com.liulishuo.sprout.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
