/*
 * Acts as a ContainerHost by forwarding every container read to a host injected later through
 * setContainerHost.
 */
package com.liulishuo.sprout.adapter

import com.liulishuo.sprout.mvi.PageState
import com.liulishuo.sprout.mvi.SideEffect
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost

open class ContainerAttacher : ContainerHost<PageState, SideEffect> {

    /**
     * Reading container before setContainerHost runs throws, since this lateinit field is still
     * unset.
     */
    private lateinit var containerHost: ContainerHost<PageState, SideEffect>

    override val container: Container<PageState, SideEffect>
        get() = containerHost.container

    fun setContainerHost(containerHost: ContainerHost<PageState, SideEffect>) {
        this.containerHost = containerHost
    }

}
