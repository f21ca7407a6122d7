/*
 * Receives app state changes as a single foreground-or-background flag.
 */
package com.liulishuo.thanossdk.interfaces

/**
 * 应用状态监听接口
 */
interface ApplicationStateListener {

    fun onAppStateChanged(isForeground: Boolean)
}
