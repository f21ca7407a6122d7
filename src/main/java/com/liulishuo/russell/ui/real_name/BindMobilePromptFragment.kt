/*
 * Shows a prompt for an already bound mobile number, filled from a Config holding the number and a
 * message. Next and back clicks go to the hosting activity only if it implements Callback. The
 * Config is stored in the fragment arguments. Both writes to the config property and onCreate push
 * it into a BehaviorSubject. Each created view subscribes to that subject, so it renders the
 * latest config even if the config was set before the view existed. Tracking state is kept by a
 * RussellTrackable instance and is saved and restored with the instance state.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.source
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.parcel.Parcelize

class BindMobilePromptFragment : Fragment(), RussellTrackable {

    private val trackableImpl = RussellTrackable.create()


    /**
     * Replays the most recent Config to each new subscriber, so a view created after the config
     * was set still receives it.
     */
    private val configSubject: BehaviorSubject<Config> = BehaviorSubject.create()

    private var configDisposable: Disposable? = null

    @Parcelize
    data class Config(
        val phoneNumber: String,
        val msg: String
    ) : Parcelable

    /**
     * The write conversion emits each non-null config to the subject before it is stored; reads
     * return the stored value unchanged.
     */
    private val configArguments =
            parcelableArguments<Config>().isomap<Config>(
                    { it },
                    { config -> if (config != null) { configSubject.onNext(config) }; config }
            )

    var config: BindMobilePromptFragment.Config? by configArguments

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tracker.saveInstanceState(outState)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (bundle != null) {
            tracker.restoreInstanceState(bundle)
        }
        // Re-emits the stored config after recreation, because the arguments bundle survives but
        // the new subject starts empty.
        config?.let { configSubject.onNext(it) }
    }
    
    override fun onResume() {
        super.onResume()

        // The source is "1" only for a weak binding and "0" otherwise, including when the status
        // is null.
        tracker.source = if (RussellTracker.RealNameTracker.status?.isWeakBinding == true) "1" else "0"
        tracker.page("user_binding_detail")
    }

    override fun onDestroyView() {
        configDisposable?.dispose()
        configDisposable = null
        super.onDestroyView()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = layoutInflater.bootstrap(
        title = layoutInflater.context.getString(R.string.russell_bind_mobile_title),
        backButton = {
            (activity as? Callback)?.onBackClicked(this)
        },
        b = {
            layoutInflater.inflate(R.layout.fragment_real_name_bind_mobile_prompt, this)

            configDisposable = configSubject.observeOn(AndroidSchedulers.mainThread()).retry().subscribe(Consumer { config ->
                findViewById<TextView>(R.id.rs_real_name_bind_mobile_prompt_main).text =
                    getString(R.string.rs_real_name_bind_mobile_prompt_main, config.phoneNumber)
                // The subscription is disposed in onDestroyView, so each view holds only its own
                // subscriber to the subject.
                findViewById<TextView>(R.id.rs_real_name_bind_mobile_prompt_secondary).text =
                    config.msg
            })

            findViewById<Button>(R.id.rs_real_name_bind_mobile_prompt_next).setOnClickListener {
                (activity as? BindMobilePromptFragment.Callback)?.onUpdateMobileClicked(this@BindMobilePromptFragment)
                // The action is tracked after the callback, and also when the activity does not
                // implement Callback.
                tracker.action("click_update_mobile")
            }

            Unit
        }
    )

    interface Callback {

        fun onUpdateMobileClicked(fragment: BindMobilePromptFragment)

        fun onBackClicked(fragment: BindMobilePromptFragment)
    }

    override var inheritedTracker: EnvTracker?
        set(value) {
            trackableImpl.inheritedTracker = value
        }
        get() = trackableImpl.inheritedTracker

    override val tracker: EnvTracker
        get() = trackableImpl.tracker
}
