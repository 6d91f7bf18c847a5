/*
 * Holds three nullable Nielsen strings and parcels them in declaration order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Nielsen DCR settings: the app id and the two endpoints the ad SDK reports to.
 */
data class Nielsen(
    val dcr: String? = null,
    val productionEndpoint: String? = null,
    val emmPingEndpoint: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order (dcr, productionEndpoint, emmPingEndpoint) must match the read order in
        // createFromParcel. All three are strings, so a mismatch would swap values without any
        // error.
        parcel.writeString(dcr)
        parcel.writeString(productionEndpoint)
        parcel.writeString(emmPingEndpoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Nielsen> {
        override fun createFromParcel(parcel: Parcel): Nielsen {
            // writeString and readString both carry null, so an absent field comes back as null.
            return Nielsen(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Nielsen?> {
            return arrayOfNulls(size)
        }
    }
}
