// Stand-in for orbit-mvi 3.x (see org/orbitmvi/orbit/Container.kt): the container itself.
package org.orbitmvi.orbit.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.ContainerContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Each orbit runs as its own coroutine in a child scope of [parentScope], so one failing orbit
 * leaves the others running; all stop when the parent scope is cancelled.
 */
public open class RealContainer<STATE : Any, SIDE_EFFECT : Any>(
    initialState: STATE,
    parentScope: CoroutineScope,
    private val settings: Container.Settings
) : Container<STATE, SIDE_EFFECT> {
    private val scope = parentScope + SupervisorJob(parentScope.coroutineContext[Job]) +
        settings.intentDispatcher + (settings.exceptionHandler ?: EmptyCoroutineContext)
    private val internalStateFlow = MutableStateFlow(initialState)
    private val sideEffectChannel = Channel<SIDE_EFFECT>(Channel.BUFFERED)
    private val reduceMutex = Mutex()

    override val stateFlow: StateFlow<STATE> = internalStateFlow.asStateFlow()

    override val sideEffectFlow: Flow<SIDE_EFFECT> = sideEffectChannel.receiveAsFlow()

    override fun orbit(orbitFlow: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit) {
        executeOrbit(orbitFlow)
    }

    public open fun executeOrbit(orbitFlow: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit) {
        scope.launch { orbitFlow(containerContext()) }
    }

    protected fun containerContext(): ContainerContext<STATE, SIDE_EFFECT> = ContainerContext(
        readState = { internalStateFlow.value },
        reduce = { reducer -> reduceMutex.withLock { internalStateFlow.value = reducer(internalStateFlow.value) } },
        postSideEffect = { sideEffect -> withContext(settings.sideEffectDispatcher) { sideEffectChannel.send(sideEffect) } }
    )
}
