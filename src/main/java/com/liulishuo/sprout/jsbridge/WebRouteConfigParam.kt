/*
 * Pairs a route key with an optional, reassignable JSON params object.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.sprout.SPKeepable

data class WebRouteConfigParam(
    val key: String,
    var params: JsonObject?
) : SPKeepable
