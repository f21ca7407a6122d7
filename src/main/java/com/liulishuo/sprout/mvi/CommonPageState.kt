/*
 * Shared page states: an uninitialized singleton and a failure with a reason.
 */
package com.liulishuo.sprout.mvi

sealed class CommonPageState : PageState() {
	object Uninitialized : CommonPageState()
	data class Failed(val reason: String) : PageState()
}
