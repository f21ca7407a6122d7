/*
 * Lifts a RespondSMSWithoutCode into the nested Either type shared with SessionToResult and
 * VerifyMobileResultMapper, so SMS responses, sessions and verification steps have one type.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

private object SmsResultMapper :
    Function<RespondSMSWithoutCode, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>> {

    override fun apply(t: RespondSMSWithoutCode): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        return mapSmsResult(t)
    }

    private fun mapSmsResult(it: RespondSMSWithoutCode): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> {
        // Which branch the response takes inside the Either is decided only by wrapRespondSms.
        return it
            .let(::wrapRespondSms)
    }
}
