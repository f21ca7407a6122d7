package com.liulishuo.sprout.game

import com.liulishuo.sprout.SPKeepable

/**
 * jsb version
 *
 */
data class JsbVersion(val version: String) : SPKeepable
