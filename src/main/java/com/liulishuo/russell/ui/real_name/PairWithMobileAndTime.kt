/*
 * RxJava Function that tags each step result with the mobile and time given at construction.
 * Because to is left-associative, mobile to time to it yields Pair(Pair(mobile, time), it).
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

private class PairWithMobileAndTime(
    private val mobile: String,
    private val time: Long
) : Function<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>, Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>> {
    override fun apply(it: Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>) = mobile to time to it
}
