/*
 * Declares a transport-neutral request contract: a caller describes one call with Params,
 * including the class to decode into, and gets the decoded value or a failure through a callback.
 */
package com.liulishuo.russell.network

import android.content.Context
import com.liulishuo.russell.internal.Either

interface AuthNetwork {
    data class Params<out A, B>(
        val method: String,//Work as HTTP method for http
        val url: String,
        val queries: Map<String, String>,
        val headers: Map<String, String>,
        val payload: A,
        val responseClass: Class<B>
    )

    fun <A, B> request(params: Params<A, B>, context: Context,
                                   callback: (Either<Throwable, B>) -> Unit): () -> Unit

}
