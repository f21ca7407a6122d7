/*
 * Answers the Flutter fetch_host call by looking up the given key in SproutAppConfig and returning
 * that string wrapped in a Host result.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutAppConfig

@FlutterBridge(name = "com.liulishuo.sprout.host")
class FlutterFetchHostBridge : BaseFlutterBridge() {

    @FlutterMethod(name = "fetch_host")
    fun fetchHost(params: HostP): Host {
        return Host(SproutAppConfig.getString(params.key))
    }

    data class HostP(val key: String): SPKeepable
    data class Host (val host: String): SPKeepable
}
