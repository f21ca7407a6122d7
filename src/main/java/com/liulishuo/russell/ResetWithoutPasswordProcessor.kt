/*
 * Builds a processor that takes a string result from the previous step and joins it with the
 * stored session and signup flag into a ResetPassword request. It then runs that request through
 * the ResetPassword processor. If building the request throws, the error is wrapped with the
 * input's descriptors and goes straight to the callback. The processor's output is then chained
 * into AuthenticationOrThrow.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed
import kotlin.Unit

internal class ResetWithoutPasswordProcessor internal constructor(
  tag: String,
  private val session: String,
  private val isSignup: Boolean
) : ProcessorBuilder<String, AuthenticationResult> {
  override val tag: String = tag

  override fun build(): (
    ProcessorSuccess<String>,
    AuthContext,
    Context,
    (Either<Throwable, ProcessorSuccess<AuthenticationResult>>) -> Unit
  ) -> () -> Unit {
    val resetPassword = ResetPassword.toProcessor()
    return ProcessorF { input: ProcessorSuccess<String>, authContext: AuthContext, context: Context, callback: (Either<Throwable, ProcessorSuccess<AuthResponse>>) -> Unit ->
        // Reports a failure to the callback and hands back an already disposed handle
        val fail = { e: Either<Throwable, Nothing> ->
          callback(e)
          disposed()
        }
        // Errors from building the request are tagged with the step's descriptors
        val result: Either<Throwable, ResetPassword> = try {
          // The incoming step result becomes ResetPassword's second argument, between session and
          // isSignup.
          Right(ResetPassword(session, input.result, isSignup))
        } catch (e: Throwable) {
          Left(e)
        }.let {
          when (it) {
            is Right -> it
            is Left -> Left(ProcessorException.wrapCause(it.value, input.descriptors))
          }
        }
        // Only a request that was built reaches the ResetPassword processor, passed on through
        // input.withResult together with the same auth context, Android context and callback.
        when (result) {
          is Left -> fail(Left(result.value))
          is Right -> resetPassword(input.withResult(result.value), authContext, context, callback)
        }
      }.andThen(AuthenticationOrThrow)
  }

}
