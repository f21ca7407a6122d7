/*
 * Holds one recorded crash as a Parcelable value, so it can be stored and read back; the parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.liulishuo.sprout.crash

import android.os.Parcel
import android.os.Parcelable

data class Crash(
    val id: String,
    val crashAtMillis: Long,
    val processName: String,
    val crashType: String, // java/native/unsupported_<type>
    val errorMessage: String?,
    val errorStack: String?
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; the three non-null strings
     * throw if the parcel holds null in their place.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(crashAtMillis)
        parcel.writeString(processName)
        parcel.writeString(crashType)
        parcel.writeString(errorMessage)
        parcel.writeString(errorStack)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Crash> {
        override fun createFromParcel(parcel: Parcel) = Crash(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Crash>(size)
    }
}
