package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.disposed

object AuthenticationOrThrow : StepProcessor<Any?, Any?>() {
    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString(): String {
            return "Descriptor for AuthenticationOrThrow"
        }
    }

    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: Any?,
        android: Context,
        callback: (Either<Throwable, Any?>) -> Unit
    ): () -> Unit {
        // The input must be an Either of Throwable and AuthResponse; anything else fails at first
        // use, not at this cast.
        @Suppress("UNCHECKED_CAST")
        return processInput(
            input as Either<Throwable, AuthResponse>,
            android,
            callback
        )
    }

    fun AuthContext.processInput(
        input: Either<Throwable, AuthResponse>,
        android: Context,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit {
        // An upstream Left passes through untouched; only a Right is narrowed, and a challenge or
        // malformed response becomes a Left.
        val authResponse = input.flatMapRight(AuthResponse::narrow)
        callback(authResponse)
        return disposed()
    }
}
