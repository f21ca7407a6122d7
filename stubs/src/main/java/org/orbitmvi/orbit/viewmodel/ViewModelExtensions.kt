// Stand-in for orbit-mvi 3.x's orbit-viewmodel (see org/orbitmvi/orbit/Container.kt).
package org.orbitmvi.orbit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.internal.LazyCreateContainer
import org.orbitmvi.orbit.internal.RealContainer

/**
 * A container that lives as long as this ViewModel. [onCreate] runs once, with the initial state,
 * when the container is first used.
 */
public fun <STATE : Any, SIDE_EFFECT : Any> ViewModel.container(
    initialState: STATE,
    settings: Container.Settings = Container.Settings(),
    onCreate: ((state: STATE) -> Unit)? = null
): Container<STATE, SIDE_EFFECT> {
    val container = RealContainer<STATE, SIDE_EFFECT>(initialState, viewModelScope, settings)
    return if (onCreate == null) container else LazyCreateContainer(container) { onCreate(initialState) }
}
