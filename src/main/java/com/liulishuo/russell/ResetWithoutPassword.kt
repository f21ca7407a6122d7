/*
 * Makes a reset-password step parcelable. It holds a session string and a signup flag, and hands
 * processor building to a ResetWithoutPasswordProcessor tagged "reset_password" that is built from
 * the same two values.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

data class ResetWithoutPassword constructor(
  val session: String,
  val isSignup: Boolean
) : Parcelable, ProcessorBuilder<String, AuthenticationResult> by ResetWithoutPasswordProcessor(
    "reset_password",
    session,
    isSignup
) {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {
      writeString(session)
      // The Parcel constructor reads these fields back in this same order. True is written as byte
      // 1, and any nonzero byte reads back as true.
      writeByte(if (isSignup) 1 else 0)
    }
  }

  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readByte() != 0.toByte()
  )

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ResetWithoutPassword> {
      override fun createFromParcel(parcel: Parcel): ResetWithoutPassword {
        return ResetWithoutPassword(parcel)
      }

      override fun newArray(size: Int): Array<ResetWithoutPassword?> {
        return arrayOfNulls(size)
      }
    }
  }

}
