/*
 * Holds the two nullable OneTrust strings and parcels them. OneTrustFeature writes this payload
 * inline after its presence flag and reads it back through this CREATOR.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where OneTrust keeps its data and which domain it loads.
 */
data class OneTrustPayload(
    val storageLocation: String? = null,
    val domainId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // storageLocation goes first and domainId second, the same order createFromParcel reads
        // them; either may be null.
        parcel.writeString(storageLocation)
        parcel.writeString(domainId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneTrustPayload> {
        override fun createFromParcel(parcel: Parcel): OneTrustPayload {
            return OneTrustPayload(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OneTrustPayload?> {
            return arrayOfNulls(size)
        }
    }
}
