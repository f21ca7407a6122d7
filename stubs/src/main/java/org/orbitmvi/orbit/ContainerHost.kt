// Stand-in for orbit-mvi 3.x (see Container.kt): the owner of a container.
package org.orbitmvi.orbit

public interface ContainerHost<STATE : Any, SIDE_EFFECT : Any> {
    public val container: Container<STATE, SIDE_EFFECT>
}
