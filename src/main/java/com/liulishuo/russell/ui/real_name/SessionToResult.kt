/*
 * Wraps a BindMobileSession with wrapSession into a nested Either: a session on the left, or on
 * the right a VerifyMobileWithoutCode or RespondSMSWithoutCode step. VerifyMobileResultMapper and
 * SmsResultMapper give their inputs this same type.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

private object SessionToResult :
    Function<BindMobileSession, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>> {

    override fun apply(t: BindMobileSession): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        return toResult(t)
    }

    private fun toResult(it: BindMobileSession): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        // Where the session lands in the Either is left to wrapSession.
        return it
            .let(::wrapSession)
    }
}
