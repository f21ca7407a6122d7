package com.liulishuo.russell.internal

/**
 * It is private and has no members, so nothing outside this file can use it.
 */
private object Init
