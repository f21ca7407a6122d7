/*
 * One interceptor per source host, each keeping its own fallback state. Every builder that applies
 * fallback shares these same instances.
 */
package com.liulishuo.sprout.network

object Interceptors {

    val interceptors: List<AutoSwitchHostInterceptor> = listOf(
        AutoSwitchHostInterceptor("service-one.host.example", "service-one-fallback.host.example"),
        AutoSwitchHostInterceptor("service-two.host.example", "service-two-fallback.host.example"),
        AutoSwitchHostInterceptor("service-three.host.example", "service-three-fallback.host.example")
    )
}
