/*
 * An IOException that lists each route's exception; the first becomes its cause, or null when
 * none.
 */
package com.liulishuo.cdn_ha

import java.io.IOException

internal data class CDNRouteAllFailed(
    val origin: String,
    val requestId: String,
    val routes: List<Pair<String, Exception>>
) : IOException(
    "cdn request $origin $requestId failed on every route",
    routes.firstOrNull()?.second
)
