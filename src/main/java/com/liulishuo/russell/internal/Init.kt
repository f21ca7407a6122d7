package com.liulishuo.russell.internal

/**
 * It has no members; it only marks a state inside this package.
 */
internal object Init
