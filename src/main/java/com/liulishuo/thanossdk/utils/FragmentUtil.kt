/*
 * Answers whether an arbitrary object is an androidx Fragment and, if so, returns its host
 * Activity. Any Throwable inside a type check is swallowed and yields false or null. The tracking
 * predicates all reduce to the same fragment check.
 */
package com.liulishuo.thanossdk.utils

import android.app.Activity
import androidx.fragment.app.Fragment

object FragmentUtil {
        fun isFragment(owner: Any): Boolean {
            try {
                if (owner is Fragment) {
                    return true
                }
            } catch (ignored: Throwable) { }

            try {
                if (owner is Fragment) {
                    return true
                }
            } catch (ignored: Throwable) { }

            return false
        }

        // The names under which fragments ask whether they are tracked.
        fun isTrackable(owner: Any) = isFragment(owner)
        fun shouldTrack(owner: Any) = isFragment(owner)
        fun isAspectInject(owner: Any) = isFragment(owner)
        fun isInThanosPlan(owner: Any) = isFragment(owner)
        fun checkTrackFFShowFragment(owner: Any) = isFragment(owner)

        /**
         * Returns null for non-fragments. For a fragment it returns its activity, which is itself
         * null when the fragment is not attached.
         */
        fun getFragmentActivity(fragment: Any): Activity? {
            try {
                if (fragment is Fragment) {
                    return fragment.activity
                }
            } catch (ignored: Throwable) { }

            try {
                if (fragment is Fragment) {
                    return fragment.activity
                }
            } catch (ignored: Throwable) { }

            return null
        }
    }
