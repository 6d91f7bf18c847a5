/*
 * Parcels a single carousel rotation interval, in seconds, as one int, and createFromParcel reads
 * it back unchanged, so the default of 0 round-trips as 0.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class HeroCarousel(
    val rotationTimeIntervalInSeconds: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rotationTimeIntervalInSeconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeroCarousel> {
        override fun createFromParcel(parcel: Parcel): HeroCarousel {
            // This must read exactly one int to match writeToParcel.
            return HeroCarousel(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HeroCarousel?> {
            return arrayOfNulls(size)
        }
    }
}
