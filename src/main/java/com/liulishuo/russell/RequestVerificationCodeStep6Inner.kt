/*
 * Checks the wrapped step's outcome before the caller sees it. A successful result must be a Pair
 * whose second element is a RequestVerificationCode.Response; it is then re-wrapped with
 * replaceResult. An error or failed check reaches the caller as a Left. Nothing is forwarded once
 * the composite shared with RequestVerificationCodeStep6 is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RequestVerificationCodeStep6Inner(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<*>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
    private val outer: RequestVerificationCodeStep6
) : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        // A disposed composite means the caller cancelled, so no callback is made.
        if (disposable.isDisposed) {
            return
        }

        // Take the result out of the success and check that the pair's second element is a Response;
        // any exception on the way becomes a Left.
        val converted = try {
            val mapSrc = when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
            }

            val mapDst = try {
                val mapped = when (mapSrc) {
                    is Right -> {
                        // A result that is not a Pair throws ClassCastException, which the inner
                        // catch turns into a Left.
                        val value = mapSrc.value as Pair<*, *>
                        val first = value.first
                        val response = value.second
                        if (response !is RequestVerificationCode.Response) {
                            throw IllegalStateException(
                                "expecting ${RequestVerificationCode.Response::class.java.canonicalName}, got $response"
                            )
                        }
                        Right(Pair(first, response))
                    }
                    is Left -> mapSrc
                }
                Right(mapped)
            } catch (e: Throwable) {
                Left(e)
            }
            // Rethrowing the Left lets the outer catch produce it; a Right is wrapped again, so
            // converted holds an Either inside an Either.
            when (mapDst) {
                is Left -> throw mapDst.value
                is Right -> Right(mapDst.value)
            }
        } catch (e: Throwable) {
            Left(e)
        }

        // Removes that layer. A result of Pair(req, resp) becomes Right(Right(pair)) and then
        // Right(pair); a second element of 5 ends as Left(IllegalStateException).
        val flattened = when (converted) {
            is Left -> converted
            is Right -> converted.value
        }

        // A Left inner stays Left through every step above, so a Right here always comes from a
        // Right inner.
        callback(
            when (flattened) {
                is Left -> flattened
                is Right -> replaceResult(inner, flattened.value)
            }
        )
    }
}
