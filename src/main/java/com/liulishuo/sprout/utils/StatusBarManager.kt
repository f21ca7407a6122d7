package com.liulishuo.sprout.utils

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Shows or hides the status bar of the activity it is bound to, and tells the bar's height.
 */
class StatusBarManager {

    /** The names are those a Flutter page sends. */
    enum class BarState { Normal, Full }

    /**
     * Weak, so a manager that outlives its activity doesn't keep it. After the activity is
     * collected, calls do nothing.
     */
    private var activity: WeakReference<Activity>? = null

    fun attach(activity: Activity): StatusBarManager = bind(activity)

    fun bind(activity: Activity?): StatusBarManager {
        // bind(null) unbinds, and later calls do nothing.
        this.activity = activity?.let { WeakReference(it) }
        return this
    }

    fun setBarState(state: BarState) {
        val window = activity?.get()?.window ?: return
        when (state) {
            BarState.Full -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Immersive sticky: a swipe shows the bars briefly, and they hide again by
                // themselves.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            BarState.Normal -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /** In pixels; 0 where the system names no height. */
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        // Looks up the platform's own dimension by name, because there is no public API for this
        // height.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
