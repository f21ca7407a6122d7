/*
 * Runs processing steps against an auth context. Each entry point wraps its input in a
 * ProcessorSuccess and builds the effective context by applying the prelude to this context. It
 * then passes that context, the Android Context and a callback to the step, and returns the step's
 * () -> Unit handle. renew chains the refresh-token flow with AuthenticationOrThrow and hands the
 * unwrapped result to callbackExecutor. withToken either answers at once from the given tokens or
 * delegates to renew. The companion holds mutable settings shared through the interface type.
 */
package com.liulishuo.russell

import android.content.Context
import android.util.Log
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

interface AuthContext : AuthEnv {

  /**
   * The step receives the given upstream descriptors and the prelude-adjusted context rather than
   * this context itself.
   */
  fun <A : WithProcessor<A, B>, B> A.process(
      upstream: List<Descriptor>,
      android: Context,
      callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit =
      processor(
          ProcessorSuccess(upstream, this),
          with(this@AuthContext.prelude) { this@AuthContext.prelude() },
          android,
          callback
      )

  /**
   * Unlike startFresh, this strips the ProcessorSuccess wrapper so the callback sees only the
   * result, and it does not post through callbackExecutor.
   */
  fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).process(
      input: T,
      android: Context,
      callback: (Either<Throwable, R>) -> Unit
  ): () -> Unit =
      this(ProcessorSuccess(emptyList(), input), with(prelude) { this@AuthContext.prelude() }, android) {
        callback(
            when (it) {
              is Right -> Right(it.value.result)
              is Left -> it
            }
        )
      }

  /**
   * Refreshes the tokens; the result is delivered through [callbackExecutor].
   */
  fun Context.renew(
      accessToken: String,
      refreshToken: String,
      callback: (Either<Throwable, AuthenticationResult>) -> Unit
  ): () -> Unit =
      ProcessorOps.then(ProcessorOps.lift(authFlow(InitiateRefreshToken)), AuthenticationOrThrow)
          .startFresh(InitiateRefreshToken(accessToken, refreshToken), this) {
            // Both outcomes are posted through callbackExecutor; a Left is forwarded unchanged,
            // and a Right is reduced to its result.
            callbackExecutor {
              callback(
                  when (it) {
                    is Right -> Right(it.value.result)
                    is Left -> it
                  }
              )
            }
          }

  /**
   * Runs the step with an empty upstream list.
   */
  fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).startFresh(
      input: T,
      android: Context,
      callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
  ): () -> Unit =
      this(ProcessorSuccess(emptyList(), input), with(prelude) { this@AuthContext.prelude() }, android, callback)

  /**
   * Reports the given tokens without a request while they have not expired yet, otherwise
   * renews them. The Boolean passed to [callback] tells whether a renewal took place.
   */
  fun Context.withToken(
      accessToken: String,
      refreshToken: String,
      expiresAtSec: Long,
      callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
  ): (() -> Unit) =
      if (expiresAtSec > System.currentTimeMillis() / 1000) {
        // Expiry is compared in whole seconds: with expiresAtSec 1000, a clock of 999999 ms
        // divides to 999, so the tokens are reported, while 1000000 ms gives 1000 and triggers
        // renewal. This branch calls back synchronously, not via callbackExecutor.
        callback(
            Right(
                AuthenticationResult(
                    mapOf(
                        "accessToken" to accessToken,
                        "refreshToken" to refreshToken,
                        "expiresAtSec" to expiresAtSec.toString()
                    )
                )
            ),
            false
        )
        // No request was started, so a handle from getDisposed is returned to keep the return type
        // the same on both branches.
        getDisposed()
      } else {
        // On this branch the flag is true whether renew succeeds or fails.
        renew(accessToken, refreshToken) { callback(it, true) }
      }

  companion object {

    const val devAccountUrl = "http://dev-account.example"
    const val stagAccountUrl = "http://stag-account.example"
    const val accountUrl = "https://account.example"
    /**
     * Only the dev or production URL is chosen; stagAccountUrl is not returned here.
     */
    fun selectAccountUrl(debug: Boolean): String {
      return if (debug) {
        devAccountUrl
      } else {
        accountUrl
      }
    }

    /**
     * Mutable and shared by every implementation, as are the two fields below.
     */
    var sessionKey: String = ""

    var debugEnabled: Boolean = false

    /**
     * Replaceable sink for tagged messages, sending them to Log.e by default.
     */
    var logger: (String, String) -> Unit = { tag, message -> Log.e(tag, message) }
  }
}

/**
 * Runs [step] with this context, as [AuthContext.process] does with the step as receiver.
 */
fun <A : WithProcessor<A, B>, B> AuthContext.process(
    step: A,
    upstream: List<Descriptor>,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
): () -> Unit = with(this) { step.process(upstream, android, callback) }
