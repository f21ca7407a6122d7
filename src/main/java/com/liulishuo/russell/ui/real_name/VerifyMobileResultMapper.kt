/*
 * Lifts a VerifyMobileWithoutCode into the nested Either that SessionToResult and SmsResultMapper
 * also produce, so verification steps share one type with sessions and SMS responses.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

private object VerifyMobileResultMapper :
    Function<VerifyMobileWithoutCode, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>> {

    override fun apply(t: VerifyMobileWithoutCode): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        return mapVerifyResult(t)
    }

    private fun mapVerifyResult(it: VerifyMobileWithoutCode): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        // Which branch the step takes inside the Either is decided only by wrapVerifyMobile; this
        // mapper adds no check.
        return it
            .let(::wrapVerifyMobile)
    }
}
