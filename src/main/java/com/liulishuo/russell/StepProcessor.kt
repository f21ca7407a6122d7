/*
 * Adapts a single step so it consumes and produces ProcessorSuccess values while tracking which
 * processors a result passed through. Invoking it picks the step, which the context may swizzle,
 * runs it on the unwrapped input and rewraps the outcome. A success carries the input's descriptor
 * chain plus this descriptor. A failure becomes a ProcessorException built from the root cause and
 * the chain.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

abstract class StepProcessor<T, R> : SingleStep<T, R>, ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)) {

    abstract val descriptor: Descriptor

    override operator fun invoke(
        input: ProcessorSuccess<T>,
        context: AuthContext,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): (() -> Unit) {
        // A Swizzle context may substitute another step for this processor; otherwise this
        // processor's own invoke runs.
        val step = ((context as? Swizzle)?.run { this@StepProcessor.swizzled() } ?: this)
        val disposable = with(step) {
            context.invoke(input.result, android) { result ->
                val mappedEither = when (result) {
                    is Left -> {
                        val err = result.value
                        // An error that is already a ProcessorException keeps its own chain and is
                        // unwrapped to its root cause, so it is not nested twice; any other error
                        // starts from the input's chain.
                        val causeDes: Pair<Throwable, List<Descriptor>> = when (err) {
                            is ProcessorException -> Pair(
                                err.internalGetRootCause(),
                                err.processors()
                            )
                            else -> Pair(err, input.descriptors)
                        }
                        val (cause, descriptors) = causeDes
                        // The descriptor is appended only when it is not already last: with
                        // descriptor B, the chain [A, B] stays [A, B], while with C it becomes [A,
                        // B, C].
                        val newDescriptors =
                            if (descriptors.lastOrNull() == descriptor) descriptors
                            else descriptors + descriptor

                        ProcessorException.wrapCause(cause, newDescriptors)
                            .let { Left(it) }
                    }
                    is Right -> {
                        val newResult = result.value
                        val descriptors =
                            if (input.descriptors.lastOrNull() == descriptor) input.descriptors
                            else input.descriptors + descriptor

                        val newSuccess = ProcessorSuccess(descriptors, newResult)

                        Right(newSuccess)
                    }
                }
                callback(mappedEither)
            }
        }
        return disposable
    }
}
