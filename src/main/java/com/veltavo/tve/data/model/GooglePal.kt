/*
 * Stateless Parcelable singleton; unparceling yields this object.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

object GooglePal : Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes one int that createFromParcel reads and ignores before returning the same object,
        // so both sides move the parcel by exactly one value.
        dest.writeInt(1)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<GooglePal> = object : Parcelable.Creator<GooglePal> {
        override fun createFromParcel(parcel: Parcel): GooglePal {
            parcel.readInt()
            return GooglePal
        }

        override fun newArray(size: Int): Array<GooglePal?> = arrayOfNulls(size)
    }
}
