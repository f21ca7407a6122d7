/*
 * Turns activity and fragment lifecycle callbacks into page enter and exit notifications for
 * registered UserBehaviorInterface listeners, and forwards app foreground and background changes
 * to CollectAppStateEvent. register must run first, and it subscribes the object and registers the
 * page and action collectors only when the config exists with userBehaviorEnabled set. Mutable
 * fields track the last started activity, the last stopped activity and the last fragment that
 * left view, and each notification passes the new page along with these as the previous page.
 * Fragment root views are tagged with their fragment and page name so ViewUtils can later include
 * the fragment in a view path.
 */
package com.liulishuo.thanos.user.behavior

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.api.getApi
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.utils.ThanosSelfLog

object CollectUserBehavior : ApplicationStateListener, IActivityLifeCycleListener,
    IFragmentLifeCycleListener,
    IRegister {

    const val TAG = "CollectUserBehavior"
    /**
     * Set from the latest onActivityStarted and used as the activity for every fragment event.
     */
    private var currentActivity: String? = null
    /**
     * Name of the most recently stopped activity, passed as lastActivity in every notification.
     */
    private var previousActivity: String? = null
    /**
     * Last fragment that paused or was hidden while visible, passed as lastFragment; visibility
     * changes clear it, and so does an activity stop with no visible fragment resumed since the
     * previous stop.
     */
    private var currentFragment: String? = null
    private var hasFragment = false

    /**
     * Notified in insertion order; a listener added twice is called twice per event.
     */
    private val listeners = ArrayList<UserBehaviorInterface>()

    override fun register() {
        // With no config, or with userBehaviorEnabled false, nothing is subscribed, so no
        // lifecycle events arrive and listeners are never called.
        getApi().getConfig()?.apply {
            if (userBehaviorEnabled) {
                ThanosActivityLifeCycle.addListener(this@CollectUserBehavior)
                ThanosFragmentLifeCycle.addListener(this@CollectUserBehavior)
                getApi().addApplicationStateListener(this@CollectUserBehavior)
                CollectPageEvent.register()
                CollectActionEvent.register()
            }
        }
    }

    override fun onFragmentCreateView(
        fragment: Any,
        time: Long,
        name: String?,
        view: View?
    ): View? {
        // These tags are read back by ViewUtils.getFragmentPath; an exception while tagging is
        // only logged, and the view is still returned.
        try {
            view?.setTag(R.id.thanos_tag_key_fragment, fragment)
            view?.setTag(R.id.thanos_tag_key_page_id, name)
        } catch (e: Exception) {
            ThanosSelfLog.d(TAG) { "e =$e" }
        }
        return view
    }

    override fun onFragmentResumed(fragment: Any, time: Long, fragmentName: String?) {
        if (fragment is Fragment) {
            // Hidden or not user-visible fragments produce no enter event and do not set
            // hasFragment.
            if (!fragment.isHidden && fragment.userVisibleHint) {
                notifyEnter(time, currentActivity, fragmentName, previousActivity, currentFragment)
                // Marks that a visible fragment resumed, so the next activity stop keeps
                // currentFragment instead of clearing it.
                hasFragment = true
            }
        }
    }

    override fun onFragmentPaused(fragment: Any, time: Long, fragmentName: String?) {
        if (fragment is Fragment) {
            if (!fragment.isHidden && fragment.userVisibleHint) {
                notifyExit(time, currentActivity, fragmentName, previousActivity, currentFragment)
                // Recorded after notifying, so this exit still carries the earlier fragment as
                // lastFragment and the next enter carries this one.
                currentFragment = fragmentName
            }
        }
    }

    override fun onFragmentHiddenChanged(fragment: Any, time: Long, fragmentName: String?, hidden: Boolean) {
        // Showing a fragment does not update currentFragment, so that enter and later ones still
        // report whichever fragment left last.
        if (fragment is Fragment && fragment.isResumed) {
            if (hidden) {
                notifyExit(time, currentActivity, fragmentName, previousActivity, currentFragment)
                currentFragment = fragmentName
            } else {
                notifyEnter(time, currentActivity, fragmentName, previousActivity, currentFragment)
            }
        }
    }

    override fun onFragmentVisibilityChanged(fragment: Any, time: Long, page: String?, visible: Boolean) {
        if (fragment is Fragment) {
            // Cleared before notifying, so visibility-driven events always report a null
            // lastFragment.
            currentFragment = null
            if (visible) {
                notifyEnter(time, currentActivity, page, previousActivity, currentFragment)
            } else {
                notifyExit(time, currentActivity, page, previousActivity, currentFragment)
            }
        }
    }

    override fun onActivityStarted(activity: Activity, time: Long, activityName: String?) {
        // currentActivity is updated only after notifying, and lastActivity is the last stopped
        // one; for example, if A has already stopped, starting B sends enter(B, lastActivity = A).
        notifyEnter(time, activityName, null, previousActivity, currentFragment)
        currentActivity = activityName
    }

    override fun onActivityStopped(activity: Activity, time: Long, activityName: String?) {
        notifyExit(time, activityName, null, previousActivity, currentFragment)
        // Updated after the exit, so this exit still reports the earlier stopped activity as
        // lastActivity.
        previousActivity = activityName
        if (!hasFragment) {
            currentFragment = null
        }
        // Reset on every stop, so the flag only covers fragments resumed since the previous stop.
        hasFragment = false
    }

    override fun onAppStateChanged(isForeground: Boolean) {
        if (isForeground) {
            CollectAppStateEvent.inForeground()
        } else {
            CollectAppStateEvent.inBackground()
        }
    }
    
    private fun notifyEnter(
        timeStamp: Long, currentActivity: String?, currentFragment: String?,
        lastActivity: String?, lastFragment: String?
    ) {
        listeners.forEach {
            it.pageWillAppear(timeStamp, currentActivity, currentFragment, lastActivity, lastFragment)
        }
    }

    private fun notifyExit(
        timeStamp: Long, currentActivity: String?, currentFragment: String?,
        lastActivity: String?, lastFragment: String?
    ) {
        listeners.forEach {
            it.pageWillDisappear(timeStamp, currentActivity, currentFragment, lastActivity, lastFragment)
        }
    }

    fun addListener(userBehaviorInterface: UserBehaviorInterface) {
        listeners.add(userBehaviorInterface)
    }
}
