/*
 * Carries three optional settings across Android Parcels. writeToParcel flattens them in
 * declaration order, and the CREATOR companion rebuilds an instance by reading the same sequence
 * back, so both methods must change together.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class SSOGauthTokenRefresh(
        val refreshBeforeExpiryInSeconds: Long? = null,
        val logoutToastMessage: String? = null,
        val logoutToastDurationInSeconds: Long? = null
) : Parcelable {

    // Nullable longs are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: 300 for this field, no message and no duration write int 1, long 300, a null
        // string, then int 0.
        if (refreshBeforeExpiryInSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(refreshBeforeExpiryInSeconds)
        }
        parcel.writeString(logoutToastMessage)
        if (logoutToastDurationInSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(logoutToastDurationInSeconds)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SSOGauthTokenRefresh> {
        override fun createFromParcel(parcel: Parcel): SSOGauthTokenRefresh {
            // Kotlin evaluates these arguments left to right, so the reads consume the parcel in
            // the order writeToParcel produced it. A zero flag yields null without reading a long.
            return SSOGauthTokenRefresh(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<SSOGauthTokenRefresh?> {
            return arrayOfNulls(size)
        }
    }
}
