/*
 * Holds the SDK name that initAixEnvironment matches against known backend strings.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class AixEnvironment(
    val aixSdk: String
) : SPKeepable
