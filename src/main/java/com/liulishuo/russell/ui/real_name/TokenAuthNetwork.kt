package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

// Delegates to the wrapped network, adding the bearer token header to every request.
internal class TokenAuthNetwork(
    private val network: AuthNetwork, private val token: String
) : AuthNetwork {

    override fun <A, B> request(
        params: AuthNetwork.Params<A, B>,
        context: Context,
        callback: (Either<Throwable, B>) -> Unit
    ): () -> Unit {
        // Map plus pair puts the header last, so any Authorization header already in params is
        // overridden by this token.
        return network.request(params.copy(headers = params.headers + ("Authorization" to "Bearer $token")), context, callback)
    }
}
