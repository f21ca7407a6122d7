/*
 * Lets an Android Parcelable hold a password-reset session, uid and signup flag, and act as one
 * processor step that takes a String result. When run, the step builds a ResetPasswordCode from
 * its own fields plus the incoming result. It then passes that value on to the ResetPasswordCode
 * processor. Failures go straight to the callback, wrapped with the input's descriptors. Parcel
 * writes and reads must keep the same field order.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

/**
 * Builds a [ResetPasswordCode] from [session], [uid], the incoming result and [isSignup],
 * then continues with the processor of [ResetPasswordCode].
 */
data class ResetPasswordWithoutCode(val session: String,
                                    val uid: String,
                                    val isSignup: Boolean
                                    ) : Parcelable, ProcessorBuilder<String, ResetWithoutPassword> by object : ProcessorBuilder<String, ResetWithoutPassword> {
    override val tag = "reset_password_code"
    override fun build(): (ProcessorSuccess<String>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<ResetWithoutPassword>>) -> Unit) -> () -> Unit {
        // The lifted ResetPasswordCode processor receives the built value with the same auth
        // context, Android context and callback.
        val next = ProcessorOps.lift(ResetPasswordCode)
        val monad = ProcessorF
        return { input, authContext, context, callback ->
            // reports the failure and hands back an already disposed handle
            val report: (Either<Throwable, ProcessorSuccess<ResetWithoutPassword>>) -> () -> Unit = {
                callback(it)
                getDisposed()
            }
            // Any throwable from the constructor becomes a Left, so it never escapes the returned
            // function.
            val created: Either<Throwable, ResetPasswordCode> = try {
                Right(ResetPasswordCode(session, uid, input.result, isSignup))
            } catch (e: Throwable) {
                Left(e)
            }
            // Wrapping adds the input's descriptors to the error, so it shows which step failed.
            val checked: Either<Throwable, ResetPasswordCode> = when (created) {
                is Right -> created
                is Left -> Left(ProcessorException.wrap(created.value, input.descriptors))
            }
            // On failure the callback gets the error and the returned handle is already disposed;
            // on success the new value replaces the input's result.
            when (checked) {
                is Left -> report(Left(checked.value))
                is Right -> next(input.withResult(checked.value), authContext, context, callback)
            }
        }
    }
} {

    // Reads the fields in the order writeToParcel writes them; the non-null asserts throw if a
    // string was written as null.
    constructor(source:Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readByte() != 0.toByte()
    )

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(session)
        p0.writeString(uid)
        // The flag is written as byte 1 or 0, and any nonzero byte reads back as true.
        p0.writeByte(if (isSignup) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResetPasswordWithoutCode> {

        override fun createFromParcel(source: Parcel): ResetPasswordWithoutCode {
            return ResetPasswordWithoutCode(source)
        }

        override fun newArray(size: Int): Array<ResetPasswordWithoutCode?> {
            return arrayOfNulls(size)
        }
    }
}
