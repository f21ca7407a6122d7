/*
 * Two callbacks that report a start and a finish.
 */
package com.liulishuo.canary

interface Reporter {
    fun reportStarted()

    fun reportFinished()
}
