/*
 * Parcelable pair of optional strings, where writeToParcel and createFromParcel must keep the same
 * field order, landing then results.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Search(
    val landing: String? = null,
    val results: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so no presence flag is needed here.
        parcel.writeString(landing)
        parcel.writeString(results)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Search> {
        override fun createFromParcel(parcel: Parcel): Search {
            return Search(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Search?> {
            return arrayOfNulls(size)
        }
    }
}
