/*
 * Sealed base of the typed wrappers that toJsonObject turns into JSON properties.
 */
package com.liulishuo.sprout.sensorsdata

sealed class Value
