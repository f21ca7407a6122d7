/*
 * Extension members on Login's companion forward caller-supplied UI factories to static registries
 * on the one-tap phone auth activity, the phone number fragment and the verification code
 * fragment. Each function only hands its factory on, and the screen later calls it with itself
 * plus a tracker or inflater arguments to build its UI. The env property keeps no state of its
 * own.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthActivity
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthTracker
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.PhoneNumberFragment
import com.liulishuo.russell.ui.real_name.VerificationCodeFragment

fun Login.Companion.registerOneTapUI(
    ui: (PhoneAuthActivity, PhoneAuthTracker) -> PhoneAuthActivity.UI
) {
    PhoneAuthActivity.registerLoginUi(ui)
}

/**
 * Same factory shape as the one-tap login UI, but stored in the real-name registry instead.
 */
fun Login.Companion.registerOneTapRealNameUI(
    ui: (PhoneAuthActivity, PhoneAuthTracker) -> PhoneAuthActivity.UI
) {
    PhoneAuthActivity.registerRealNameUi(ui)
}

fun Login.Companion.registerDefaultUI(
    ui: (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> PhoneNumberFragment.ViewModel
) {
    PhoneNumberFragment.registerDefault(ui)
}

/**
 * 设置验证码样式
 */
fun Login.Companion.registerVerificationCodeUI(
    ui: (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> VerificationCodeFragment.UI
) {
    VerificationCodeFragment.registerDefaultUi(ui)
}

/**
 * No backing field: reads and writes go straight to NavigationActivity.authEnv, so every caller
 * shares that value.
 */
var Login.Companion.env: AuthEnv
    get() = NavigationActivity.authEnv
    set(v) {
        NavigationActivity.authEnv = v
    }
