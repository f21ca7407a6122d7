package com.liulishuo.sprout.base

import androidx.fragment.app.Fragment

/**
 * A fragment that is told when it comes into sight and goes out of it: it is seen while it is
 * resumed, not hidden, meant visible by its pager, and its parent fragment is seen.
 */
open class BaseVisibilityFragment : Fragment() {

    private var visibleNow = false

    /**
     * Overrides must call super, or child fragments never recheck after this one changes.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        childFragmentManager.fragments.forEach {
            (it as? BaseVisibilityFragment)?.checkVisibility()
        }
    }

    private fun checkVisibility() {
        // A parent that is not a BaseVisibilityFragment, or no parent at all, counts as seen.
        val parentSeen = (parentFragment as? BaseVisibilityFragment)?.visibleNow ?: true
        @Suppress("DEPRECATION")
        val visible = isResumed && !isHidden && userVisibleHint && parentSeen
        // Fires only on a change. visibleNow starts false, so the first visible check reports
        // true.
        if (visible != visibleNow) {
            visibleNow = visible
            onVisibilityChanged(visible)
        }
    }

    override fun onResume() {
        super.onResume()
        checkVisibility()
    }

    override fun onPause() {
        super.onPause()
        checkVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisibility()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisibility()
    }
}
