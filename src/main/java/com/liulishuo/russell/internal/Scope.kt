/*
 * Marker interface; runWithScope runs block with the scope as receiver.
 */
package com.liulishuo.russell.internal

interface Scope
fun <T: Scope> T.runWithScope(block: T.() -> Unit) = run(block)
