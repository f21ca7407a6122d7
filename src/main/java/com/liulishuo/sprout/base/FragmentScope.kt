/*
 * Declares a javax.inject scope annotation, retained at runtime, that injection components can
 * bind instances to.
 */
package com.liulishuo.sprout.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class FragmentScope
