/*
 * Holds a mobile number, signup flag, session and optional challenge info. By delegating to an
 * anonymous ProcessorBuilder tagged verify_sms_code, it builds a processor that takes an SMS code
 * string and yields an AuthenticationResult. The constructor properties feed that builder, and the
 * same four values round-trip through a Parcel in a fixed order.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RespondSMSWithoutCode(
    val mobile: String,
    val isSignup: Boolean,
    val session: String,
    val challengeInfo: Map<String, Any>?
) : Parcelable, ProcessorBuilder<String, AuthenticationResult> by object : ProcessorBuilder<String, AuthenticationResult> {
    override val tag: String = "verify_sms_code"

    // Turns the incoming SMS code into a RespondSms request, then requires an authentication result
    override fun build(): Processor<String, AuthenticationResult> {
        return RespondSms.toProcessor()
            .mapInput { code: String ->
                // Runs inside the input mapping, so a failure building the request becomes a
                // failed result instead of a thrown exception.
                RespondSms(mobile, isSignup, session, code)
            }
            .andThen(AuthenticationOrThrow)
    }
} {
    // Reads the fields in the order writeToParcel writes them. A nonzero marker byte means a map
    // follows, and a deserialized value that is not a Map becomes null.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        if (parcel.readByte() != 0.toByte()) parcel.readSerializable() as? Map<String, Any> else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeByte(if (isSignup) 1 else 0)
        parcel.writeString(session)
        if (challengeInfo != null) {
            parcel.writeByte(1)
            // Copied into a HashMap because writeSerializable needs a Serializable object, which
            // the Map interface alone does not promise.
            parcel.writeSerializable(HashMap(challengeInfo))
        } else {
            parcel.writeByte(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RespondSMSWithoutCode> {
        override fun createFromParcel(parcel: Parcel): RespondSMSWithoutCode {
            return RespondSMSWithoutCode(parcel)
        }

        override fun newArray(size: Int): Array<RespondSMSWithoutCode?> {
            return arrayOfNulls(size)
        }
    }
}
