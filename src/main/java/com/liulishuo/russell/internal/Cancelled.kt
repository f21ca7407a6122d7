/*
 * Declares a single internal marker object with no members.
 */
package com.liulishuo.russell.internal

internal object Cancelled
