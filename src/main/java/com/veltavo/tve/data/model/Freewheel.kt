/*
 * Wraps one optional string id and parcels it with writeString and readString, which carry null on
 * their own, so no presence flag is written before it.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Freewheel(val nielsenDarId: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nielsenDarId)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Freewheel> = object : Parcelable.Creator<Freewheel> {
            override fun createFromParcel(parcel: Parcel) = Freewheel(
                nielsenDarId = parcel.readString()
            )

            override fun newArray(size: Int): Array<Freewheel?> = arrayOfNulls(size)
        }
    }
}
