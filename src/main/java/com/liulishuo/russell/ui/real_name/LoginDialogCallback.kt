/*
 * Handles a result from the login policy dialogs. It records the agreement, dismisses the dialog
 * and logs the event. For an EULA dialog, it runs the resolved next step. For other dialogs
 * carrying a mobile number, it reports the mobile choice and pushes that number.
 */
package com.liulishuo.russell.ui.real_name

import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.ui.real_name.Login.EULADialog
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class LoginDialogCallback internal constructor(
    private val outer: LoginInvoke,
    private val confirmedSubject: BehaviorSubject<LoginConfirmation?>,
    private val continueSubject: PublishSubject<Any>
) : RussellDialog.Callback {
    override fun onDialogResult(dialog: AppCompatDialogFragment, key: String, which: Int): Boolean {
        @Suppress("CheckResult")
        confirmedSubject.onNext(Left(true))
        dialog.dismissAllowingStateLoss()
        outer.fragment.tracker.action("policy_notice_agree")
        run {
            val type = (dialog as? EULADialog)?.let(Login.nextTypeResolver::resolve)
            if (type != null) {
                // The resolved type is invoked with the fragment and a continuation that emits
                // Unit on continueSubject.
                type(outer.fragment) {
                    continueSubject.onNext(Unit)
                }
                return@run
            }
            val usingMobile = getUsingMobile(dialog)
            // Because run is inline, this return leaves onDialogResult itself. A non-EULA dialog
            // without a mobile number yields false, and the final return true is reached only on
            // the EULA path.
            return usingMobile != null && run {
                outer.fragment.callback?.onChosen(outer.fragment, "mobile")
                @Suppress("CheckResult")
                outer.confirmedPhoneNumber.onNext(usingMobile)
                true
            }
        }
        return true
    }
}
