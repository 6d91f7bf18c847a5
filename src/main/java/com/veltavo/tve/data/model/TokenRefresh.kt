/*
 * Parcelable wrapper for one optional refresh flag, written as a presence int plus a value int and
 * read back in the same order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class TokenRefresh(
    val shouldRefreshToken: Boolean? = null
) : Parcelable {

    // A nullable boolean is written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: false writes 1 then 0, while null writes only 0, so readers must check the flag
        // before reading a value.
        if (shouldRefreshToken == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldRefreshToken) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenRefresh> {
        override fun createFromParcel(parcel: Parcel): TokenRefresh {
            return TokenRefresh(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TokenRefresh?> {
            return arrayOfNulls(size)
        }
    }
}
