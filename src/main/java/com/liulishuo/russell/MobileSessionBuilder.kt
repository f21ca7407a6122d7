/*
 * Builds a processor step that turns a received code into a BindFinal request for a mobile number,
 * then runs the lifted BindFinal processor. A construction failure is wrapped with the input's
 * descriptors and reported straight to the callback, returning disposed. Otherwise the result and
 * cancel function come from the next processor.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed

internal class MobileSessionBuilder(
    override val tag: String,
    private val mobile: String,
    private val session: String,
    private val token: String
) : ProcessorBuilder<BindParams, BindFinal.Response> {

  override fun build(): (ProcessorSuccess<BindParams>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<BindFinal.Response>>) -> Unit) -> () -> Unit {
    val next = ProcessorOps.lift(BindFinal)
    return { input, authContext, android, callback ->
      // reports a result to the callback; nothing is left running afterwards
      val report: (Either<Throwable, ProcessorSuccess<BindFinal.Response>>) -> () -> Unit = {
        callback(it)
        disposed
      }
      // An exception thrown while constructing BindFinal is caught here, so it reaches the
      // callback instead of escaping.
      val result: Either<Throwable, BindFinal> = try {
        Right(
            BindFinal(
                BindFinal.Target.Mobile(mobile),
                input.result.code,
                session,
                token
            )
        )
      } catch (e: Throwable) {
        Left(e)
      }
      val wrapped: Either<Throwable, BindFinal> = when (result) {
        is Left -> Left(ProcessorException.wrapCause(result.value, input.descriptors))
        is Right -> result
      }
      // On success the next step receives the input carrying BindFinal as its result.
      when (wrapped) {
        is Left -> report(Left(wrapped.value))
        is Right -> next(input.withResult(wrapped.value), authContext, android, callback)
      }
    }
  }
}
