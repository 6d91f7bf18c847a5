/*
 * Holds an optional minimum log level and sends it through an Android Parcel; writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class ErrorReporting(val minimumLogLevel: Int? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 means null with nothing after it; flag 1 is followed by the level.
        dest.writeInt(if (minimumLogLevel == null) 0 else 1)
        minimumLogLevel?.let { dest.writeInt(it) }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorReporting> = object : Parcelable.Creator<ErrorReporting> {
            override fun createFromParcel(parcel: Parcel) = ErrorReporting(
                minimumLogLevel = if (parcel.readInt() != 0) parcel.readInt() else null
            )

            override fun newArray(size: Int): Array<ErrorReporting?> = arrayOfNulls(size)
        }
    }
}
