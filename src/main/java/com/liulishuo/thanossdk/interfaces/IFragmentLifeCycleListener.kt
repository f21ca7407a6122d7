/*
 * Defines hooks for fragment lifecycle and visibility events, with all hooks doing nothing by
 * default. The fragment is typed as Any, so any fragment class can be passed.
 */
package com.liulishuo.thanossdk.interfaces

import android.view.View

interface IFragmentLifeCycleListener {

    /**
     * Unless overridden, returns the view it is given, so an implementer can substitute or wrap
     * the created view.
     */
    fun onFragmentCreateView(fragment: Any, time: Long, tag: String?, view: View?): View?{
        return view
    }

    fun onFragmentStarted(fragment: Any, time: Long, tag: String?) {}

    fun onFragmentVisibilityChanged(fragment: Any, time: Long, tag: String?, isVisible: Boolean) {}

    fun onFragmentStopped(fragment: Any, time: Long, tag: String?) {}

    fun onFragmentHiddenChanged(fragment: Any, time: Long, tag: String?, isHidden: Boolean) {}

    fun onFragmentDetached(fragment: Any, time: Long, tag: String?) {}

    fun onFragmentResumed(fragment: Any, time: Long, tag: String?) {}

    fun onFragmentPaused(fragment: Any, time: Long, tag: String?) {}
}
