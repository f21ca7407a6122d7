/*
 * Launches a block with async and hands it a Stack whose callbacks run when the Deferred
 * completes. Cancel callbacks run only on cancellation; deferred ones run on every completion.
 * Destructuring operators expose both registration functions.
 */
package com.liulishuo.russell.api.coroutine

import com.liulishuo.russell.AuthContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun <T> CoroutineScope.withStack(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.(Stack) -> T
): Deferred<T> {
    // A fresh Ops per call keeps callbacks from separate launches apart.
    val ops = Stack.Ops()
    val deferred = async(context = context, start = start) { block(ops) }
    // On completion: cancel handlers run first if cancelled, deferred blocks always run.
    deferred.invokeOnCompletion { e ->
        if (e is CancellationException) {
            ops.runOnCancel()
        }
        ops.runDeferred()
    }
    return deferred
}

/**
 * component1 is onCancel and component2 is defer, so val (onCancel, defer) = stack yields both
 * bound functions.
 */
operator fun Stack.component2():(()->Unit)->Unit{
    return this::defer
}

operator fun Stack.component1():(()->Unit)->Unit{
    return this::onCancel
}

/**
 * Forwards every AuthContext member to the receiver.
 */
fun AuthContext.coroutine():CoroutineApi{
    return object :AuthContext by this, CoroutineApi{
    }
}
