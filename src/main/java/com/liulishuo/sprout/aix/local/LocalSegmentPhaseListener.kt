/*
 * Receives a phase name whenever a local segment phase changes.
 */
package com.liulishuo.sprout.aix.local

interface LocalSegmentPhaseListener {
    fun onPhaseChanged(name: String)
}
