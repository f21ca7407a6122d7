/*
 * Function form of the activity's runOnUiThread, forwarding a nullable Runnable.
 */
package com.liulishuo.russell.ui.real_name

private class RunOnUiThreadFunction(val activity: NavigationActivity) : (Runnable?) -> Unit {
    override fun invoke(runnable: Runnable?) = activity.runOnUiThread(runnable)
}
