/*
 * Gives a named interface to an auth step function that takes the auth context, an input, an
 * Android Context and a callback receiving Either a Throwable or a result, and returns a () ->
 * Unit. Its companion's invoke and fromFunction wrap a plain lambda and forward every call to it,
 * while of and fromStep wrap a SingleStep.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

interface SerializableStepProcessFunc<T, R> : (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit {
  companion object {
    operator fun <T, R> invoke(
      g: (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit
    ): SerializableStepProcessFunc<T, R> = fromFunction(g)

    fun <T, R> of(g: SingleStep<T, out R>): SerializableStepProcessFunc<T, R> = fromStep(g)

    fun <T, R> fromFunction(
      g: (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit
    ): SerializableStepProcessFunc<T, R> =
      object : SerializableStepProcessFunc<T, R> {
        override fun invoke(
          context: AuthContext,
          params: T,
          activity: Context,
          callback: (Either<Throwable, R>) -> Unit
        ): () -> Unit {
          return g(context, params, activity, callback)
        }
      }

    fun <T, R> fromStep(g: SingleStep<T, out R>): SerializableStepProcessFunc<T, R> =
      object : SerializableStepProcessFunc<T, R> {
        override fun invoke(
          context: AuthContext,
          params: T,
          activity: Context,
          callback: (Either<Throwable, R>) -> Unit
        ): () -> Unit {
          // with(g) brings the SingleStep's AuthContext extension invoke into scope, so
          // context.invoke runs the step with context as its receiver.
          return with(g) { context.invoke(params, activity, callback) }
        }
      }
  }
}
