/*
 * Shows a non-cancelable progress dialog for a session id, with a locked registry that keeps each
 * id's prompt and show counter. A session from createSession registers an entry. showSession adds
 * the dialog only when the counter goes up from zero. hideSession dismisses it by tag once the
 * counter falls to zero or below. While its view exists, the fragment reads the prompt from the
 * registry and follows its changes. On dismiss it resets the counter, and its lifecycle callbacks
 * are also passed on to tracking helpers.
 */
package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Variable
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates
import kotlin.random.Random

internal class ProgressFragment : DialogFragment() {
  /**
   * Keeps the id in the fragment's arguments, where 0 means no id: setting null stores 0, and a
   * stored 0 reads back as null.
   */
  internal inner class Args {
    var sideDataId: Int?
      get() {
        val bundle = arguments
        if (bundle != null) {
          val r = bundle.getInt("sideDataId")
          if (r != 0) return r
        }
        return null
      }
      set(value) {
        // Reuses the existing bundle if there is one, so other arguments stay in place.
        this@ProgressFragment.arguments = (this@ProgressFragment.arguments ?: Bundle()).apply {
          putInt("sideDataId", value ?: 0)
        }
      }
  }

  val args = Args()

  /**
   * A per-instance page id made from the class name and the identity hash, passed to the lifecycle
   * dispatch in onCreateView.
   */
  private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

  // Disposes the previous lifetime whenever a new one is assigned.
  internal var viewLifetime by Delegates.observable<() -> Unit>(
    getDisposed()
  ) { _, old, _ ->
    old()
  }

  init {
    setStyle(STYLE_NO_TITLE, R.style.russell_progress)
  }

  /**
   * Does nothing when there are no arguments, when the id is 0, or when the id has no registry
   * entry, because involve then returns null.
   */
  fun withSideData(f: (sideData.SideData) -> Unit) {
    val bundle = arguments ?: return
    val id = bundle.getInt("sideDataId")

    if (id != 0) {
      sideData.involve(id, f)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // If the counter has already fallen to zero or below before this fragment attached, the dialog
    // closes itself at once.
    withSideData {
      if (it.counter.get() <= 0) {
        dismissAllowingStateLoss()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    val contentView = inflater.inflate(
      R.layout.russell_dialog_progress,
      container, false
    )

    val prompt = contentView.findViewById<TextView>(R.id.russell_progress_prompt)

    val disposable = CompositeDisposable()

    // Sets the current prompt right away, then follows later values, but only while the context is
    // an Activity.
    withSideData {
      prompt.text = it.prompt.value
      disposable += it.prompt.asSignal().subscribe { s ->
        if (context is Activity) {
          prompt.text = s
        }
      }
    }

    // The observable delegate disposes the lifetime it replaces, so an older subscription ends
    // here.
    viewLifetime = disposable

    return if (FragmentUtil.isFragment(this)) ThanosFragmentLifeCycle.dispatchCreateView(
      this,
      TimeUtils.currentTime(),
      thanos_random_page_id_fragment_sakurajiang,
      contentView
    ) else contentView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Swapping in a disposed lifetime ends the prompt subscription made in onCreateView.
    viewLifetime = getDisposed()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    withSideData {
      // Resetting to zero lets the next showSession call add a fresh dialog.
      it.counter.set(0)
    }
  }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }

  object sideData {
    /**
     * Entries are added by create and are not removed in this object.
     */
    private val sideData = SparseArray<SideData>()

    class SideData(val id: Int) {
      val prompt: Variable<String?> = Variable(null)
      // The number of show calls still open for this id.
      val counter = AtomicInteger(0)
    }

    /**
     * Holds the object lock, so the lookup and f cannot overlap with create. Returns null for an
     * unknown id.
     */
    fun <R> involve(id: Int, f: SideData.() -> R): R? {
      synchronized(this) {
        return sideData.get(id)?.f()
      }
    }

    fun create(): SideData {
      synchronized(this) {
        // The id must not be 0, because Args uses 0 to mean no id.
        var id = Random.nextInt()

        // Pick a random non-zero id that is not in use yet.
        if (id == 0 || sideData.indexOfKey(id) >= 0) {
          do {
            id = Random.nextInt()
          } while (id == 0 || sideData.indexOfKey(id) >= 0)
        }

        return SideData(id).also {
          sideData.put(id, it)
        }
      }
    }
  }

  data class ProgressSession internal constructor(val id: Int) {
    fun show(
      supportFragmentManager: FragmentManager,
      prompt: String? = null
    ) {
      // Sets the prompt even when the dialog is already shown, so an open dialog updates through
      // its subscription.
      sideData.involve(id) { this.prompt.value = prompt }
      showSession(supportFragmentManager, id)
    }

    fun dismiss(supportFragmentManager: FragmentManager): Boolean {
      return hideSession(supportFragmentManager, id)
    }
  }

  companion object {
    /**
     * The default argument registers a new entry on each call.
     */
    fun createSession(id: Int = sideData.create().id) = ProgressSession(id)

    fun showSession(supportFragmentManager: FragmentManager, id: Int) = sideData.involve(id) {
      // Example: counter 0→1 adds the dialog and returns true, while a second show (1→2) returns
      // false. If a dialog with the tag already exists, the counter still goes up but false is
      // returned.
      if (counter.getAndIncrement() == 0) {
        if (supportFragmentManager.findFragmentByTag(progressTag(id)) is ProgressFragment) {
          return@involve false
        }

        ProgressFragment().run {
          args.sideDataId = id
          isCancelable = false
          show(supportFragmentManager, progressTag(id))
        }
        return@involve true
      }

      return@involve false
    }
      ?: false


    fun hideSession(
      supportFragmentManager: FragmentManager,
      fragmentManagerId: Int
    ) = sideData.involve(fragmentManagerId) {
      // Example: 2→1 returns false and keeps the dialog. 1→0 dismisses it. 0→-1 is set back to 0
      // and then dismisses. If the swap fails and the reread value is positive, the loop exits
      // with false.
      var last = counter.decrementAndGet()
      // A negative count is reset to zero; retry with the current value if another thread changed it.
      while (last <= 0) {
        if (last < 0) {
          if (!counter.compareAndSet(last, 0)) {
            last = counter.get()
            continue
          }
        }

        // Returns true only when a ProgressFragment with this session's tag is found.
        return@involve (supportFragmentManager.findFragmentByTag(progressTag(fragmentManagerId)) as? ProgressFragment)?.let {
          it.dismissAllowingStateLoss()
          return@involve true
        } ?: false
      }

      return@involve false
    }
      ?: false
  }
}
