// Stand-in for orbit-mvi 3.x (org.orbit-mvi:orbit-core), which no registry serves at a version
// that fits the project's own org/orbitmvi files. A small working replacement with only what the
// project uses: a state container that runs intents, reduces state and posts side effects.
package org.orbitmvi.orbit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.internal.dispatcher
import org.orbitmvi.orbit.syntax.ContainerContext

/**
 * Holds a state and runs orbits (intents) against it; each side effect is delivered to one
 * collector, and those posted before anyone collects wait for the first one.
 */
public interface Container<STATE : Any, SIDE_EFFECT : Any> {
    public val stateFlow: StateFlow<STATE>

    public val sideEffectFlow: Flow<SIDE_EFFECT>

    public fun orbit(orbitFlow: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit)

    /**
     * Intents run on [intentDispatcher], side effects are sent on [sideEffectDispatcher], and an
     * intent's uncaught failure goes to [exceptionHandler] (without one, it is not caught).
     */
    public data class Settings(
        val intentDispatcher: CoroutineDispatcher = dispatcher,
        val sideEffectDispatcher: CoroutineDispatcher = Dispatchers.Unconfined,
        val exceptionHandler: CoroutineExceptionHandler? = null
    )
}
