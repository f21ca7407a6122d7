package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * WithProcessor is a convenient way to combine processors that be strictly typed as upstream
 * processor's output type and down stream processor's input type.
 */
interface WithProcessor<A, B> {

    /**
     * processor to embed
     */
    val processor: (
        ProcessorSuccess<A>,
        AuthContext,
        Context,
        (Either<Throwable, ProcessorSuccess<B>>) -> Unit
    ) -> Disposable

    companion object {
        /**
         * Lets a bare processor lambda be wrapped as WithProcessor<A, B>(lambda) without declaring
         * an anonymous object at each call site.
         */
        operator fun <A, B> invoke(processor: (
            ProcessorSuccess<A>,
            AuthContext,
            Context,
            (Either<Throwable, ProcessorSuccess<B>>) -> Unit
        ) -> Disposable): WithProcessor<A, B> {
            return object : WithProcessor<A, B> {
                /**
                 * Returns the given lambda itself, so each invoke call builds a new wrapper object
                 * around it.
                 */
                override val processor: (
                    ProcessorSuccess<A>,
                    AuthContext,
                    Context,
                    (Either<Throwable, ProcessorSuccess<B>>) -> Unit
                ) -> Disposable = processor
            }
        }

        /**
         * The same wrapping, under the names the steps use for it.
         */
        fun <A, B> of(processor: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> Disposable): WithProcessor<A, B> = invoke(processor)

        fun <A, B> process(processor: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> Disposable): WithProcessor<A, B> = invoke(processor)
    }
}
