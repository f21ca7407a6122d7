package com.liulishuo.russell.ui.phone_auth.ali

import android.widget.TextView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthOnCreateLambda8(val view: TextView,val ui:PhoneAuthActivity.UI,val single: Single<*>,val disposable: CompositeDisposable,val activity: PhoneAuthActivity): Consumer<String> {
    override fun accept(t: String) {
        showPhoneText(t)
    }

    fun showPhoneText(s: String) {
        // The raw phone string is shown in the view as it is.
        view.text = s
    }
}
