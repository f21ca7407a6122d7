/*
 * Implements AuthContext by forwarding the pool id, device id, client platform, base URL and
 * network to wrapped. Implementers then supply only wrapped and override whatever should differ.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.network.AuthNetwork

interface WithAuthContext : AuthContext, With<AuthContext> {

    override val poolId: String
        get() = wrapped.poolId

    override fun getDeviceId(context: Context): String = wrapped.getDeviceId(context)

    override val clientPlatform: String
        get() = wrapped.clientPlatform

    override val baseURL: String
        get() = wrapped.baseURL

    override val network: AuthNetwork
        get() = wrapped.network
}
