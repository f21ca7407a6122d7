/*
 * The fragment runs a phone-number form whose request button is enabled only when the region label
 * parses as "+ N" and the mobile field holds valid digits; a click starts a bind-mobile code
 * request and reports the outcome to the parent host. onCreateView wires the listeners and
 * registers each teardown in one CompositeDisposable, which it stores in lifetime. Replacing
 * lifetime runs the previous value, so onDestroyView disposes everything. The validation lambda is
 * first run from onViewStateRestored through pendingAction.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.api.generic.GenericApi
import com.liulishuo.russell.bindMobileFlow
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed
import kotlin.properties.Delegates

class RequestCodeFragment : Fragment() {
    val eventReporter = createTagLogger("request")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.rs_bind_mobile_dialog_number, container, false)
        val disposableDialog = CompositeDisposable()
        val regionView = view.findViewById<View>(R.id.rs_bind_mobile_region)
        val button = view.findViewById<Button>(R.id.bt_rs_bind_mobile_request_code)!!
        val regionCode = view.findViewById<TextView>(R.id.tv_rs_bind_mobile_region)
        val editText = view.findViewById<EditText>(R.id.et_rs_bind_mobile_mobile)!!
        val oldFilters = editText.filters
        // Keeps only the digits of each inserted span, so pasting "138 0013" inserts "1380013";
        // the position arguments are ignored.
        val newFilter = InputFilter { source, _, _, _, _, _ ->
            source.filter { it in ('0'..'9') }
        }
        // Removes only this filter instance, so any filters the field had before stay in place.
        disposableDialog.addOrDispose {
            editText.filters = editText.filters.filter { it != newFilter }.toTypedArray()
        }
        editText.filters = (oldFilters + newFilter)
        // Matches labels such as "+ 86" or "+44 " and captures the digits; any other label yields
        // no region, which disables sending.
        val regex = Regex("""\s*\+\s*(\d+)\s*""")
        val disableSend = disable@{
            button.setOnClickListener(null)
            button.isEnabled = false
        }
        val updateEvents = lambda@{
            val regionNumber = regionCode.text
                ?.toString()
                ?.let { regex.matchEntire(it) }
                ?.destructured
                ?.component1()
            // With region "86" the number must be exactly 11 digits: "13800138000" passes, while
            // "1380013800" becomes null. Other regions accept any non-empty run of digits.
            val mobileNumber = editText.text?.toString()?.trim()?.takeIf {
                regionNumber != null
                        && it.matches(Regex("""\d+"""))
                        && (regionNumber != "86" || it.length == 11)
            }
            // With no token in the arguments the button stays disabled whatever the input is.
            val token = args.token ?: return@lambda disableSend()
            if (regionNumber == null || mobileNumber == null) return@lambda disableSend()
            // Region and number are joined without a separator, e.g. "86" and "13800138000" give
            // "8613800138000".
            val mobile = "$regionNumber$mobileNumber"

            button.isEnabled = true
            // Each click builds its own API object backed by BindMobileFragment.env. A Left result
            // goes to the host's onError and a Right result to onVerifyCode.
            button.setOnClickListener { v ->
                val bindApi = BindMobileFragment.env.let { env ->
                    object : AuthEnv by env, GenericApi {
                        override val prelude: AuthContextPrelude
                            get() = env.prelude
                    }
                }
                (parentFragment as? BindMobileHost)?.onStartSession()
                with(bindApi) {
                    bindMobileFlow.genericApi1 {
                        (parentFragment as? BindMobileHost)?.run {
                            when (it) {
                                is Left -> onError(it.value)
                                is Right -> onVerifyCode(it.value)
                            }
                        }
                    }
                }.also {
                    it.step1(BindMobileCode(mobile, token, false), v.context)
                    // Each started request adds its cancel to the composite, so destroying the
                    // view cancels requests still in flight.
                    disposableDialog.addOrDispose(it::cancel)
                }
            }
        }

        // The picker opens only if the label parses, its code is among getRegionCodes() and the
        // parent is a BindMobileHost; otherwise the click does nothing.
        regionView.setOnClickListener { v ->
            val currentRegionCode = regionCode.text
                ?.toString()
                ?.let { regex.matchEntire(it) }
                ?.groupValues
                ?.get(1)
                ?: return@setOnClickListener
            val currentRegion = getRegionCodes().find { it.phoneCode.toString() == currentRegionCode }
                ?: return@setOnClickListener
            val host = parentFragment as? BindMobileHost ?: return@setOnClickListener

            val regionsUi = host.showRegionPicker(
                v.context,
                getRegionCodes(),
                currentRegion
            ) { code ->
                regionCode.text = "+ ${code.phoneCode}"
                // The text watcher listens only to the mobile field, so a label change must
                // trigger validation explicitly.
                updateEvents()
            } ?: return@setOnClickListener

            disposableDialog.addOrDispose(regionsUi)
        }

        disposableDialog.addOrDispose {
            button.setOnClickListener(null)
        }

        disposableDialog.addOrDispose {
            regionView.setOnClickListener(null)
        }

        // Validation waits for onViewStateRestored so it sees the restored text rather than the
        // empty field.
        pendingAction = updateEvents
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateEvents()
        }
        disposableDialog.addOrDispose {
            editText.removeTextChangedListener(watcher)
        }
        editText.addTextChangedListener(watcher)

        // This assignment runs the previous lifetime, which is the initial disposed value.
        lifetime = disposableDialog
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Running the old composite removes the listeners and the digit filter and cancels pending
        // requests.
        lifetime = disposed
    }

    /**
     * The observer calls the old value p, so each lifetime runs exactly once, when it is replaced.
     */
    var lifetime by Delegates.observable<() -> Unit>(disposed) { _, p, _ ->
        p()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // It is cleared after running, so each view runs its validation here only once.
        pendingAction?.invoke()
        pendingAction = null
    }

    var pendingAction: (() -> Unit)? = null

    val args = Args()

    /**
     * Arguments.
     */
    inner class Args {
        // The token is kept in the fragment's arguments under "token", creating the bundle if it
        // is missing, so it survives fragment recreation.
        var token: String?
            get() = this@RequestCodeFragment.arguments?.getString("token")
            set(value) {
                val f = this@RequestCodeFragment
                val bundle = f.arguments ?: Bundle()
                bundle.putString("token", value)
                f.arguments = bundle
            }
    }
}
