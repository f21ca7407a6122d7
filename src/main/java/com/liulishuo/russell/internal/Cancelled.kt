package com.liulishuo.russell.internal

private object Cancelled
