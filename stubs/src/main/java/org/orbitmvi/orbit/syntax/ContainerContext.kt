// Stand-in for orbit-mvi 3.x (see org/orbitmvi/orbit/Container.kt): what an orbit sees of its
// container.
package org.orbitmvi.orbit.syntax

public class ContainerContext<S : Any, SE : Any>(
    private val readState: () -> S,
    /** Replaces the state with what the reducer makes of it; reductions run one at a time. */
    public val reduce: suspend ((S) -> S) -> Unit,
    public val postSideEffect: suspend (SE) -> Unit
) {
    public val state: S
        get() = readState()
}
