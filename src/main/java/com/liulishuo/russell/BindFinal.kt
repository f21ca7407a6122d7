/*
 * Performs the final step of binding an email or mobile number: a BindFinal input is turned by
 * paramsFactory into request params, POSTed to the path for its target, and the RawResponse is
 * narrowed into a Response. A session in the reply becomes SetPasswordSession, which can be passed
 * between components as a Parcelable and acts as a processor that sets a password within that
 * session. With no session the result is Empty. The function the caller gets back is the
 * CompositeDisposable that holds the network request.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

data class BindFinal(val target: Target, val code: String, val session: String, val token: String) {

    sealed class Target {
        data class Email(val email: String) : Target()
        data class Mobile(val mobile: String) : Target()
    }

    sealed class Response {
        object Empty : Response()

        // Sets the password within the session returned by the bind request.
        data class SetPasswordSession(val session: String) :
            Response(),
            Parcelable,
            ProcessorBuilder<SetPasswordParams, SetPassword.Response> by (Labeled("set_password") {
                /**
                 * mapInput adapts SetPasswordParams by placing its two components around the
                 * stored session in WithSession, so callers never pass the session themselves.
                 */
                SetPassword.toProcessor().mapInput { params: SetPasswordParams ->
                    SetPassword.WithSession(params.component1(), session, params.component2())
                }
            }) {

            constructor(parcel: Parcel) : this(parcel.readString())

            // Only session is written, matching the single readString in the Parcel constructor,
            // so both sides must change together.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(session)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<SetPasswordSession> {
                override fun createFromParcel(parcel: Parcel): SetPasswordSession = SetPasswordSession(parcel)

                override fun newArray(size: Int): Array<SetPasswordSession?> = arrayOfNulls(size)
            }
        }
    }

    internal sealed class Params {
        @Keep
        data class Email(
            val email: String,
            val code: String,
            val clientPlatform: String,
            val session: String,
            val token: String,
            val deviceId: String,
            val poolId: String
        ) : Params()

        @Keep
        data class Mobile(
            val mobile: String,
            val code: String,
            val clientPlatform: String,
            val session: String,
            val token: String,
            val deviceId: String,
            val poolId: String
        ) : Params()
    }

    @Keep
    internal class RawResponse(val session: String?) : BaseResponse() {
        /**
         * A Left from toEither passes through unchanged. On Right, a non-null session gives
         * SetPasswordSession(session) and a null session gives Empty, so success without a session
         * is not treated as an error.
         */
        val narrow: Either<Throwable, Response>
            get() = toEither().run {
                when (this) {
                    is Right -> {
                        val session = value.session
                        if (session != null) Right(Response.SetPasswordSession(session)) else Right(Response.Empty)
                    }
                    is Left -> this
                }
            }
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString() = "Processor for BIND_EMAIL/BIND_MOBILE"
    }

    companion object : StepProcessor<BindFinal, Response>() {
        /**
         * Email and mobile targets post to different paths, and the same path is passed on to
         * AuthFlowCallback.
         */
        fun Target.api(): String = when (this) {
            is Target.Email -> Russell.Api.bindEmail
            is Target.Mobile -> Russell.Api.bindMobile
        }

        override val descriptor: Descriptor = Descriptor

        /**
         * The path is chosen from the target, and the params are built by the AuthContext's
         * paramsFactory from the target, the input and the Context. The same path and params are
         * also handed to AuthFlowCallback.
         */
        override fun AuthContext.invoke(
            input: BindFinal,
            android: Context,
            callback: (Either<Throwable, Response>) -> Unit
        ): () -> Unit =
            input.target.api().let { path ->
                paramsFactory(this)(input.target, input, android).let { params ->
                    CompositeDisposable().also {
                        // The request handle is added to the CompositeDisposable that this method
                        // returns. The same disposable is given to AuthFlowCallback, so the
                        // caller's function and the callback share one holder.
                        it.addOrDispose(
                            network.request(
                                AuthNetwork.Params("POST", "$baseURL$path", mapOf(), mapOf(), params, RawResponse::class.java),
                                android,
                                AuthFlowCallback(it, this@invoke, path, emptyMap(), params, android) { response: Either<Throwable, RawResponse> ->
                                    callback.invoke(response.let { res ->
                                        when (res) {
                                            is Right -> res.value.narrow
                                            is Left -> res
                                        }
                                    })
                                }
                            )
                        )
                    }
                }
            }
    }
}
