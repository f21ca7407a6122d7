/*
 * Completes a verification-code auth challenge for a mobile number, and can be passed around as a
 * Parcelable. The class is itself a processor function, delegated to a lambda. That lambda builds
 * an Input from its fields plus the upstream code, then forwards it to Step's processor. Step
 * posts Params with challenge type VERIFY_CODE to the respondToAuthChallenge API and narrows the
 * AuthResponse to an AuthenticationResult. Parceling writes mobile, then session, then a presence
 * byte and the challenge map.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed

data class VerifyMobileWithoutCode(
    val mobile: String,
    val session: String,
    val challengeInfo: Map<String, Any>?
) : Parcelable,
    (ProcessorSuccess<String>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<AuthenticationResult>>) -> Unit) -> () -> Unit
    by (Step.toProcessor().let { next ->
        // Turns the upstream verification code into an Input and hands it to Step.
        { upstream: ProcessorSuccess<String>,
          authContext: AuthContext,
          android: Context,
          callback: (Either<Throwable, ProcessorSuccess<AuthenticationResult>>) -> Unit ->
            val fail: (Either<Throwable, ProcessorSuccess<AuthenticationResult>>) -> () -> Unit = {
                callback(it)
                disposed
            }
            // Any exception thrown while building Input becomes a Left here instead of escaping
            // the processor call.
            val input: Either<Throwable, Input> = try {
                Right(Input(mobile, upstream.result, session, challengeInfo))
            } catch (e: Throwable) {
                Left(e)
            }
            // A failure is rewrapped with the upstream descriptors, so the error carries where the
            // pipeline was; a success passes through unchanged.
            val checked: Either<Throwable, Input> = when (input) {
                is Right -> input
                is Left -> Left(ProcessorException.wrap(input.value, upstream.descriptors))
            }
            // On failure the callback fires immediately and the disposed handle is returned; on
            // success the cancel handle comes from the next processor.
            when (checked) {
                is Left -> fail(Left(checked.value))
                is Right -> next(upstream.withResult(checked.value), authContext, android, callback)
            }
        }
    }) {

    data class Input(
        val mobile: String,
        val code: String,
        val session: String,
        val challengeInfo: Map<String, Any>?
    )

    object Step : StepProcessor<Input, AuthenticationResult>() {

        val api: String = Russell.Api.respondToAuthChallenge

        val challengeType: String = "VERIFY_CODE"

        override val descriptor: Descriptor = Descriptor

        override fun AuthContext.invoke(
            input: Input,
            android: Context,
            callback: (Either<Throwable, AuthenticationResult>) -> Unit
        ): () -> Unit {
            // The mobile number is sent as CodeResp's uid. The base request is built from this
            // AuthContext with the flag true.
            val params = Params(
                CodeResp(input.code, input.mobile),
                input.session,
                createRussellRequest(this, true, android)
            )
            // A network Left is forwarded as is, while a Right is narrowed from AuthResponse to
            // AuthenticationResult.
            return post<Params, AuthResponse>(api, params, android = android) {
                callback(
                    when (it) {
                        is Left -> it
                        is Right -> it.value.narrow()
                    }
                )
            }
        }

        @Keep
        data class CodeResp(
            val code: String,
            val uid: String
        )

        @Keep
        class Params(
            val codeResp: CodeResp,
            val session: String,
            base: RussellRequest
        ) : RussellRequest.Impl(base) {
            /**
             * Each Params instance copies Step's challenge type into its own field.
             */
            val challengeType: String = Step.challengeType
        }
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        /**
         * The text names the API path, so errors that carry this descriptor point at the endpoint.
         */
        override fun toString(): String = "Descriptor for VerifyCode at " + Step.api
    }

    companion object CREATOR : Parcelable.Creator<VerifyMobileWithoutCode> {
        override fun createFromParcel(parcel: Parcel): VerifyMobileWithoutCode {
            return VerifyMobileWithoutCode(parcel)
        }

        override fun newArray(size: Int): Array<VerifyMobileWithoutCode?> {
            return arrayOfNulls(size)
        }
    }

    // Reads in writeToParcel's order. A missing string fails on !!, a zero flag gives null, and a
    // non-Map value also becomes null.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        @Suppress("UNCHECKED_CAST") (if (parcel.readByte() != 0.toByte()) parcel.readSerializable() as? Map<String, Any> else null)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(session)
        if (challengeInfo == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            // Copying into a HashMap gives writeSerializable a Serializable object whatever Map
            // implementation was supplied.
            parcel.writeSerializable(HashMap(challengeInfo))
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
