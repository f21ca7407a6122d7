/*
 * Supplies config and API URLs; LLSAPP returns a fixed production URL for each.
 */
package com.liulishuo.cdn_ha

interface App {
    object LLSAPP : App {
        override val configUrl: String
            get() = "https://config.cdn.example/cdn_ha/production/config"
        override val apiUrl: String
            get() = "https://api.example/api/v1/ncc/cdn"
    }

    val configUrl: String
    val apiUrl: String
}
