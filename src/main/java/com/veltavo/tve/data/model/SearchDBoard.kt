/*
 * Parcelable wrapper for one optional flag that defaults to false but may also be null.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class SearchDBoard(
    val enabled: Boolean? = false
) : Parcelable {

    // A nullable boolean is written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each of the three states has its own encoding: null writes 0, true writes 1 then 1, and
        // false writes 1 then 0.
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchDBoard> {
        override fun createFromParcel(parcel: Parcel): SearchDBoard {
            return SearchDBoard(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SearchDBoard?> {
            return arrayOfNulls(size)
        }
    }
}
