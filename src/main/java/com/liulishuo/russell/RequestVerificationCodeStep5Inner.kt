/*
 * Sits between the wrapped step and the caller. It checks that a successful result is a Pair whose
 * second element is a RequestVerificationCode.Response, then forwards either the rebuilt success
 * or the error. The composite shared with RequestVerificationCodeStep5 decides whether anything is
 * forwarded at all. The value is unwrapped, checked and re-wrapped with replaceResult.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RequestVerificationCodeStep5Inner(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<*>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
    private val outer: RequestVerificationCodeStep5
) : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        // Once the composite is disposed, the result is dropped and callback is never called.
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
                        // A result that is not a Pair throws ClassCastException here, which the
                        // inner catch turns into a Left.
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
            // A Left from the inner try is rethrown so the outer catch produces it, while a Right
            // gains one more wrapper, so converted is an Either holding an Either.
            when (mapDst) {
                is Left -> throw mapDst.value
                is Right -> Right(mapDst.value)
            }
        } catch (e: Throwable) {
            Left(e)
        }

        // Removes that extra layer. With a result of Pair(req, resp), converted is
        // Right(Right(pair)) and flattened is Right(pair); with a second element of "x", flattened
        // is Left(IllegalStateException).
        val flattened = when (converted) {
            is Left -> converted
            is Right -> converted.value
        }

        // A Right here means inner was a Right, because a Left inner stays a Left through every
        // step above.
        callback(
            when (flattened) {
                is Left -> flattened
                is Right -> replaceResult(inner, flattened.value)
            }
        )
    }
}
