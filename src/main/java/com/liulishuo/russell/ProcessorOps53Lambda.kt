/*
 * Reports a result to the wrapped callback immediately and returns the value of getDisposed() as
 * the cancel handle, for paths where nothing is left running to cancel.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps53Lambda<Output>(
    private val callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit
) : (Either<Throwable, ProcessorSuccess<Output>>) -> () -> Unit {

    override operator fun invoke(result: Either<Throwable, ProcessorSuccess<Output>>): () -> Unit {
        callback(result)
        return getDisposed()
    }
}
