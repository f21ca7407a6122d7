package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Pairs the earlier result with the next step's result, so downstream sees (previous, next) while
 * keeping the next step's other fields.
 */
internal class ZipInputCallback(
    private val callback: (Either<Any?, Any?>) -> Unit,
    private val success: ProcessorSuccess<Any?>
) : (Either<Any?, Any?>) -> Unit {
    override fun invoke(either: Either<Any?, Any?>) {
        val wrapped = when (either) {
            is Left -> either
            is Right -> {
                // A Right here must carry a ProcessorSuccess; any other value throws
                // ClassCastException.
                val nextSuccess = either.value as ProcessorSuccess<Any?>
                val merged = nextSuccess.withResult(success.result to nextSuccess.result)
                Right(merged)
            }
        }
        callback(wrapped)
    }
}
