/*
 * Carries the single on/off flag for the network hub rail and parcels it as one byte, so it can
 * travel in a Bundle or Intent.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Turns the network hub (circle) rail on; off when absent.
 */
data class NetworkHubRail(
    val enabled: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 for true and 0 for false; createFromParcel treats any non-zero byte as
        // true.
        parcel.writeByte(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NetworkHubRail> {
        override fun createFromParcel(parcel: Parcel): NetworkHubRail {
            return NetworkHubRail(
                parcel.readByte() != 0.toByte()
            )
        }

        override fun newArray(size: Int): Array<NetworkHubRail?> {
            return arrayOfNulls(size)
        }
    }
}
