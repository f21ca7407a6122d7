/*
 * Keeps one process-wide list of fragment lifecycle listeners and fans each reported event out to
 * them in registration order, passing the fragment, timestamp and name unchanged. Fragments arrive
 * as Any; only the create-view path and the hidden and visibility events check the type first.
 * Only the create-view path returns a value. No locking is used, so adds and dispatches share the
 * list directly.
 */
package com.liulishuo.thanossdk

import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.utils.FragmentUtil

object ThanosFragmentLifeCycle {
    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    private val listeners = arrayListOf<IFragmentLifeCycleListener>()

    fun addListener(listener: IFragmentLifeCycleListener) {
        listeners.add(listener)
    }

    /**
     * Returns the live list itself, so later addListener calls show up in it.
     */
    fun getListeners(): List<IFragmentLifeCycleListener> = listeners

    /**
     * Create events are delivered to onFragmentStarted.
     */
    fun dispatchCreate(fragment: Any, timestamp: Long, name: String?) {
        listeners.forEach { it.onFragmentStarted(fragment, timestamp, name) }
    }

    fun dispatchCreateView(fragment: Any, timestamp: Long, name: String?, rootView: View?): View? {
        // Objects that FragmentUtil does not accept as fragments bypass every listener and get
        // their rootView back as is.
        if (!FragmentUtil.isFragment(fragment)) return rootView
        var result = rootView
        // Each listener receives the view returned by the one before it, so listeners can wrap the
        // view in a chain. With no listeners, rootView is returned unchanged.
        listeners.forEach { result = it.onFragmentCreateView(fragment, timestamp, name, result) }
        return result
    }

    // The names under which fragments hand their created view over.
    fun wrapView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    /**
     * Each of these aliases delegates to dispatchCreateView with the same arguments.
     */
    fun wrapFragmentView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    fun trackView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    fun trackCreateView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    fun onCreateView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    fun onFragmentCreateView(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)
    fun decorateForABTest(fragment: Any, timestamp: Long, name: String?, rootView: View?) =
        dispatchCreateView(fragment, timestamp, name, rootView)

    fun dispatchResume(fragment: Any, timestamp: Long, name: String?) {
        listeners.forEach { it.onFragmentResumed(fragment, timestamp, name) }
    }

    fun dispatchPause(fragment: Any, timestamp: Long, name: String?) {
        listeners.forEach { it.onFragmentPaused(fragment, timestamp, name) }
    }

    fun dispatchHiddenChanged(fragment: Any, timestamp: Long, name: String?, isHidden: Boolean) {
        // Only androidx Fragment instances reach the listeners here.
        if (fragment is Fragment) {
            listeners.forEach { it.onFragmentHiddenChanged(fragment, timestamp, name, isHidden) }
        }
    }

    fun dispatchUserVisibleHint(fragment: Any, timestamp: Long, name: String?, isVisible: Boolean) {
        if (fragment is Fragment) {
            listeners.forEach { it.onFragmentVisibilityChanged(fragment, timestamp, name, isVisible) }
        }
    }

    /**
     * Save-state events are delivered to onFragmentStopped.
     */
    fun dispatchSaveState(fragment: Any, timestamp: Long, name: String?) {
        listeners.forEach { it.onFragmentStopped(fragment, timestamp, name) }
    }
}
