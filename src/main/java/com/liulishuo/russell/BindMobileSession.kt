/*
 * Carries a mobile-binding session that can travel through an Android Parcel. It delegates
 * processor building to MobileSessionBuilder under the tag "bind_mobile", using its mobile,
 * session and token.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

data class BindMobileSession(
    val session: String,
    val token: String,
    val mobile: String,
    val challengeInfo: Map<String, Any>?
) : Parcelable, ProcessorBuilder<BindParams, BindFinal.Response> by MobileSessionBuilder(
    "bind_mobile",
    mobile,
    session,
    token
) {

  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.run {
        // A marker byte written by writeToParcel says whether the optional map follows: 0 means
        // null, and a non-Map payload also yields null.
        if (readByte() != 0.toByte()) {
          readSerializable() as? Map<String, Any>
        } else {
          null
        }
      })

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(session)
    parcel.writeString(token)
    parcel.writeString(mobile)
    if (challengeInfo != null) {
      parcel.writeByte(1)
      // Copied into a HashMap so it can be written as Serializable; the write order must match the
      // constructor's read order.
      parcel.writeSerializable(HashMap(challengeInfo))
    } else {
      parcel.writeByte(0.toByte())
    }
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<BindMobileSession> {
    override fun createFromParcel(parcel: Parcel) = BindMobileSession(parcel)

    override fun newArray(size: Int): Array<BindMobileSession?> = arrayOfNulls(size)
  }
}
