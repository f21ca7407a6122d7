/*
 * Parcelable request for a mobile verification code, sent to the bind-mobile API type along with
 * its token.
 */
package com.liulishuo.russell

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class BindMobileCode(
    val mobile: String,
    val token: String,
    override val isSignup: Boolean
) : RequestVerificationCode(
    mobile,
    RequestVerificationCode.ApiType.AuthFlow.BindMobile(token),
    isSignup
), Parcelable
