/*
 * Reads and writes the Int type field of the given state.
 */
package com.liulishuo.russell.ui.real_name

private class SavedTypeProperty(val state: NavigationActivity.State) {
    fun get() = state.type
    fun set(type: Int) {
        state.type = type
    }
}
