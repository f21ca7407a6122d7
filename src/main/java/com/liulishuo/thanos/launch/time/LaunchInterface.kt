/*
 * Receives the three cold-launch milestones, each with its timestamp.
 */
package com.liulishuo.thanos.launch.time

interface LaunchInterface {
    fun onColdLaunchStart(timestamp: Long)

    fun onInitializeEnd(timestamp: Long)

    fun onCreateEnd(timestamp: Long)
}
