/*
 * Holds a session, token and email that can be passed as a Parcelable, and also serves as the
 * processor builder labeled "bind_email". Its processor builds a BindFinal request for the email
 * from the incoming params and runs it through the lifted BindFinal processor. It then accepts
 * only a SetPasswordSession response. Any error reaches the callback as a Left instead of being
 * thrown.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed

data class BindEmailSession(val session: String, val token: String, val email: String) : Parcelable,
    ProcessorBuilder<BindParams, BindFinal.Response.SetPasswordSession> by Labeled("bind_email", {
        val bindFinal = ProcessorOps.lift(BindFinal)
        val bindEmail = ProcessorOps.lift { success: ProcessorSuccess<BindParams>, ctx: AuthContext, android: Context,
                                            callback: (Either<Throwable, ProcessorSuccess<BindFinal.Response>>) -> Unit ->
            val doBindEmail = try {
                // Building the request may throw, so the exception is caught and turned into a
                // Left value.
                Right(BindFinal(BindFinal.Target.Email(email), success.result.component1(), session, token))
            } catch (e: Throwable) {
                Left(e)
            }.let {
                // Construction errors are wrapped with the current descriptors, so they carry the
                // same context as errors from later steps.
                when (it) {
                    is Left -> Left(ProcessorException.wrapCause(it.value, success.descriptors))
                    is Right -> it
                }
            }
            when (doBindEmail) {
                is Left -> {
                    callback(Left(doBindEmail.value))
                    // No request was started, so an already-disposed handle is returned after the
                    // error is reported.
                    disposed
                }
                is Right -> bindFinal(success.withResult(doBindEmail.value), ctx, android, callback)
            }
        };
        { p0: ProcessorSuccess<BindParams>, p1: AuthContext, p2: Context,
          p3: (Either<Throwable, ProcessorSuccess<BindFinal.Response.SetPasswordSession>>) -> Unit ->
            val disposable = CompositeDisposable()
            // The composite is returned below so the caller can cancel the request, and the
            // isDisposed check drops any result that arrives after cancelling.
            disposable.addOrDispose(bindEmail(p0, p1, p2) { bindFinalRes ->
                if (!disposable.isDisposed) {
                    // Binding an email must end in a session for setting the password.
                    val bf = try {
                        val response = when (bindFinalRes) {
                            is Right -> Right(bindFinalRes.value.result)
                            is Left -> bindFinalRes
                        }
                        // Any other BindFinal response subtype becomes an IllegalArgumentException
                        // Left.
                        when (response) {
                            is Right -> Right(
                                response.value as? BindFinal.Response.SetPasswordSession
                                    ?: throw IllegalArgumentException("Illegal response from bind email")
                            )
                            is Left -> response
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // withSuccess keeps the rest of the original success and swaps in only the
                    // narrowed response.
                    val r = when (bf) {
                        is Left -> bf
                        is Right -> bindFinalRes.withSuccess(bf.value)
                    }
                    p3(r)
                }
            })
            disposable
        }
    }) {

    // Fields are read in the same order writeToParcel writes them: session, token, then email.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(session)
        parcel.writeString(token)
        parcel.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BindEmailSession> {
        override fun createFromParcel(parcel: Parcel): BindEmailSession = BindEmailSession(parcel)

        override fun newArray(size: Int): Array<BindEmailSession?> = arrayOfNulls(size)
    }
}
