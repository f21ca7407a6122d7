/*
 * Reads and writes the nullable platform field of the given state.
 */
package com.liulishuo.russell.ui.real_name

private class SavedPlatformProperty(val state: NavigationActivity.State) {
    fun get() = state.platform
    fun set(platform: String?) {
        state.platform = platform
    }
}
