/*
 * Shows a dialog fragment that the user cannot cancel, with its title and buttons taken from the
 * Args that newInstance sets. The title is rendered from HTML and the buttons are added below it
 * in list order. A click is offered in turn to the target fragment, the parent fragment and the
 * activity, as Callback, until one returns true. Callback.Singleton is one shared forwarder that
 * hosts can point at a callback.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.parcel.Parcelize

open class RussellDialog : AppCompatDialogFragment() {

    /**
     * This runs at construction, so theme is the fragment's current theme value and only the title
     * bar is removed.
     */
    init {
        setStyle(STYLE_NO_TITLE, theme)
    }

    @Parcelize
    data class Args(
            val key: String,
            val title: String,
            val buttons: List<String>,
            val centered: Boolean = false
    ) : Parcelable

    /**
     * Returning true means the host handled the click, which stops the search through the
     * remaining hosts.
     */
    interface Callback {
        fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean

        /** A link of the dialog was clicked; true when this host handled it. */
        fun onLinkClicked(dialog: AppCompatDialogFragment, url: String, position: Int): Boolean = false

        interface Singleton : Callback {
            var callback: Callback?

            companion object {
                // The instance is created on first access. onButtonClick forwards to whatever
                // callback holds at click time and returns false when it is null, while
                // onLinkClicked keeps the default false.
                val instance: Singleton by lazy {
                        object : Singleton {
                            /**
                             * Volatile so that a callback assigned on one thread is seen by clicks
                             * handled on another.
                             */
                            @Volatile
                            override var callback: Callback? = null
                            override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean {
                                return callback?.onButtonClick(dialog, key, index) ?: false
                            }

                        }
                    }
            }
        }
    }

    companion object {
        fun newInstance(
                key: String,
                title: String,
                buttons: List<String>,
                centered: Boolean = false
        ): AppCompatDialogFragment = RussellDialog().apply {
            args = Args(key, title, buttons, centered)
        }
    }

    var args: Args? by parcelableArguments()
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.drawable.rs_dialog_background)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside touches cannot dismiss the dialog.
        isCancelable = false
        return (inflater.inflate(R.layout.fragment_russell_dialog, container, false) as LinearLayout).let { view ->
            args?.apply {
                val titleTv = view.findViewById<TextView>(R.id.rs_real_name_dialog_title)

                if (centered) {
                    titleTv.gravity = Gravity.CENTER
                }

                // On Build.VERSION_CODES.N and later an explicit HTML mode is passed; older
                // releases use the deprecated single-argument call.
                titleTv.text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(title)
                }

                // Index 0 gets the primary layout and every later button the plain one. The same
                // index is passed to the callback, so the order of buttons in Args fixes it.
                buttons.forEachIndexed { index, button ->
                    val buttonLayoutId = if (index == 0) {
                        R.layout.russell_dialog_button_primary_no_bold
                    } else {
                        R.layout.russell_dialog_button
                    }
                    // The button is inflated with attachToRoot false and then added, so each one
                    // is appended after the title in list order.
                    inflater.inflate(buttonLayoutId, view, false).also {
                        view.addView(it)
                    }.findViewById<Button>(R.id.rs_real_name_dialog_button).also {
                        it.text = button
                        it.setOnClickListener { v ->
                            // Offer the click to each host in turn until one handles it.
                            for (c in listOfNotNull(targetFragment, parentFragment, activity)) {
                                if ((c as? Callback)?.onButtonClick(this@RussellDialog, key, index) == true) break
                            }
                            // The tracking hooks run after the callbacks, whether or not any host
                            // handled the click.
                            HookActionEvent.onViewClick(v)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                }
            }
            // For a fragment, the view passes through the Thanos dispatch, which falls back to the
            // inflated view when it returns null; otherwise the view is returned as is.
            return@let if (FragmentUtil.isFragment(this)) {
                ThanosFragmentLifeCycle.dispatchCreateView(
                    this,
                    TimeUtils.ageOfAeon,
                    resources.getResourceEntryName(R.id.thanos_random_page_id_fragment_sakurajiang),
                    view
                ) ?: view
            } else {
                view
            }
        }
    }
}
