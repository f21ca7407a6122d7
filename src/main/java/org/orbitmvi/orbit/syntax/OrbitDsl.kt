/*
 * Defines a DSL marker, kept at runtime, that stops nested builder lambdas from implicitly using
 * an outer receiver.
 */
package org.orbitmvi.orbit.syntax

import kotlin.DslMarker

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class OrbitDsl
