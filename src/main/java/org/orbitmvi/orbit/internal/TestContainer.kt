/*
 * Test version of the real container that runs orbits on unconfined dispatchers. Blocking mode
 * runs each orbit synchronously, and non-blocking mode passes it to the parent implementation. The
 * singleRun option limits the container to running one orbit.
 */
package org.orbitmvi.orbit.internal

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.ContainerContext

internal class TestContainer<STATE : Any, SIDE_EFFECT : Any>(
        initialState: STATE,
        parentScope: CoroutineScope,
        private val singleRun: Boolean,
        private val blocking: Boolean
) : RealContainer<STATE, SIDE_EFFECT>(
        initialState,
        parentScope + Dispatchers.Unconfined,
        Container.Settings(
            intentDispatcher = if (blocking) Dispatchers.Unconfined else Dispatchers.Default,
            sideEffectDispatcher = Dispatchers.Unconfined
        )
) {

    /**
     * Holds 0 until the first orbit is accepted under singleRun, then 1. compareAndSet does the
     * check and the update in one atomic step, so two concurrent calls cannot both pass.
     */
    private val started: AtomicRef<Int> = atomic<Int>(0)

    override fun executeOrbit(orbitFlow: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit) {
        if (singleRun && !started.compareAndSet(0, 1)) {
            // Prevent the execution of the orbitFlow again if it has already been started
            return
        }

        // Blocking mode runs the flow on the calling thread and skips the parent's intent
        // dispatch, so executeOrbit returns only after the flow finishes.
        if (blocking) {
            // Block until the flow has completed its work
            runBlocking { orbitFlow(containerContext()) }
        } else {
            super.executeOrbit(orbitFlow)
        }
    }
}
