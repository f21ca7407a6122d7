/*
 * Keeps a thread-safe table from processors to replacement functions. swizzled looks a processor
 * up and, on a hit, wraps the stored function as a step. replaceFunction adds or overwrites an
 * entry and returns an undo that removes it. copy starts a new instance from the current entries.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

internal class SwizzleImpl(
        map: Map<StepProcessor<*, *>, SerializableStepProcessFunc<*, *>>
) : Swizzle {
    /**
     * ConcurrentHashMap copies the given entries, so a copy and its source change independently
     * afterwards; this map type also rejects null keys and values.
     */
    private val functions: MutableMap<StepProcessor<*, *>, SerializableStepProcessFunc<*, *>> = ConcurrentHashMap(map)

    override fun copy(): Swizzle =
            SwizzleImpl(functions)

    /**
     * Wraps the replacement function as a step; without one, the processor itself is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T, R> StepProcessor<T, R>.swizzled(): SingleStep<T, R> {
        return functions[this]
                ?.let { fn ->
                    object : SingleStep<T, R> {
                        override fun AuthContext.invoke(
                                input: T,
                                android: Context,
                                callback: (Either<Throwable, R>) -> Unit
                        ): () -> Unit =
                                (fn as SerializableStepProcessFunc<T, R>)(this, input, android, callback)
                    }
                } ?: this
    }

    override fun <T, R> replaceFunction(
            x: StepProcessor<T, R>,
            y: SerializableStepProcessFunc<T, R>): () -> Unit {
        functions[x] = y
        return {
            // The undo removes the key rather than restoring an earlier replacement, so after two
            // replacements of the same processor, either undo drops the entry entirely.
            functions.remove(x)
        }
    }

    internal fun describe(): String {
        return "SwizzleImpl $functions"
    }
}
