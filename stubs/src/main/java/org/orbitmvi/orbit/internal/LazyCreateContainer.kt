// Stand-in for orbit-mvi 3.x (see org/orbitmvi/orbit/Container.kt): runs a container's onCreate
// when the container is first used, not while it is being made, so onCreate may use it.
package org.orbitmvi.orbit.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.ContainerContext

internal class LazyCreateContainer<STATE : Any, SIDE_EFFECT : Any>(
    private val actual: Container<STATE, SIDE_EFFECT>,
    private val onCreate: () -> Unit
) : Container<STATE, SIDE_EFFECT> {
    private val created = AtomicBoolean(false)

    override val stateFlow: StateFlow<STATE>
        get() = actual.stateFlow.also { runOnCreate() }

    override val sideEffectFlow: Flow<SIDE_EFFECT>
        get() = actual.sideEffectFlow.also { runOnCreate() }

    override fun orbit(orbitFlow: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit) {
        runOnCreate()
        actual.orbit(orbitFlow)
    }

    private fun runOnCreate() {
        if (created.compareAndSet(false, true)) onCreate()
    }
}
