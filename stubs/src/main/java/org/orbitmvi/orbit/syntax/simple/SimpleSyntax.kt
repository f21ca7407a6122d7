// Stand-in for orbit-mvi 3.x (see org/orbitmvi/orbit/Container.kt): the simple syntax,
// `intent { reduce { ... }; postSideEffect(...) }`.
package org.orbitmvi.orbit.syntax.simple

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.ContainerContext
import org.orbitmvi.orbit.syntax.OrbitDsl

@OrbitDsl
public class SimpleSyntax<S : Any, SE : Any>(public val containerContext: ContainerContext<S, SE>) {
    /** The state at the moment it is read. */
    public val state: S
        get() = containerContext.state
}

@OrbitDsl
public class SimpleContext<S : Any>(public val state: S)

/** Runs [transformer] as an orbit of this host's container. */
public fun <S : Any, SE : Any> ContainerHost<S, SE>.intent(transformer: suspend SimpleSyntax<S, SE>.() -> Unit) {
    container.orbit { SimpleSyntax(this).transformer() }
}

/** Sets the state to what [reducer] returns, given the state as it is when the reduction runs. */
public suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.reduce(reducer: SimpleContext<S>.() -> S) {
    containerContext.reduce { reducingState -> SimpleContext(reducingState).reducer() }
}

public suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.postSideEffect(sideEffect: SE) {
    containerContext.postSideEffect(sideEffect)
}
