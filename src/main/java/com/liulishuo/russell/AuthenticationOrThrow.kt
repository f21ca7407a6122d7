/*
 * A pipeline step that takes an already fetched response, or the error from fetching it, and
 * yields tokens, failing on any challenge. It delegates to processInput, which narrows the
 * response and calls back before returning.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.disposed

object AuthenticationOrThrow : StepProcessor<Either<Throwable, AuthResponse>, AuthenticationResult>() {
    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString(): String {
            return "Descriptor for AuthenticationOrThrow"
        }
    }

    /**
     * A nested descriptor object is used here instead of the step itself.
     */
    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: Either<Throwable, AuthResponse>,
        android: Context,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit {
        return processInput(
            input,
            android,
            callback
        )
    }

    fun AuthContext.processInput(
        input: Either<Throwable, AuthResponse>,
        android: Context,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit {
        // An incoming Left is kept as is; a Right goes through narrow, which may turn it into a
        // challenge or malformed-response Left.
        val authResponse = input.flatMap(AuthResponse::narrow)
        callback(authResponse)
        return disposed()
    }
}
