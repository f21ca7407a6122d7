/*
 * Supplies an AuthEnv that copies every setting of the owner context except network, and forwards
 * getDeviceId to the owner as well. The network adds the access token from a successful
 * authentication result to each request.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

internal class OptionalDefaultUserEnv(
    private val owner: AuthContext,
    private val result: MaybeAuthenticationResult
) :
    AuthEnv, RxJava2ApiOps {

    private val authEnv: AuthContext = owner

    override val prelude: AuthContextPrelude = authEnv.prelude

    override val network: AuthNetwork
        get() {
            // The network property may only be read while result is a Success. The cast and the
            // wrapper are built again on every read, so each access gives a fresh AuthNetwork.
            val accessToken = (result as MaybeAuthenticationResult.Success).result.accessToken
            val origin = owner.network
            // Sign every request with the freshly obtained access token
            return if (accessToken != null) {
                object : AuthNetwork {
                    override fun <A, B> request(
                        params: AuthNetwork.Params<A, B>,
                        android: Context,
                        callback: (Either<Throwable, B>) -> Unit
                    ): () -> Unit {
                        // Map plus keeps the other headers and adds an Authorization entry. If the
                        // request already has an Authorization header, the bearer value replaces
                        // it.
                        val p = params.copy(headers = params.headers + ("Authorization" to "Bearer $accessToken"))
                        return origin.request(p, android, callback)
                    }

                }
            } else {
                // With a null token, requests go to the owner's network unchanged.
                origin
            }
        }

    override val appIdKind: AppIdKind
        get() = authEnv.appIdKind

    override val poolId: String
        get() = authEnv.poolId

    override val baseURL: String
        get() = authEnv.baseURL

    override val clientPlatform: String
        get() = authEnv.clientPlatform

    override fun getDeviceId(context: Context): String =
        authEnv.getDeviceId(context)
}
