/*
 * Parcels analytics settings: a nullable enabled flag followed by four nullable strings. The flag
 * is encoded as a presence int then a value int, while the strings rely on Parcel's own null
 * handling. The reader must consume everything in exactly the written order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class MuxAnalytics(
    val boltMUXEnabled: Boolean? = false,
    val boltEnvironmentKey: String? = null,
    val playerName: String? = null,
    val environmentKey: String? = null,
    val subPropertyId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the value; null is written as a single 0
        if (boltMUXEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (boltMUXEnabled) 1 else 0)
        }
        // The strings follow the flag in constructor order. Any reordering here needs the same
        // change in createFromParcel.
        parcel.writeString(boltEnvironmentKey)
        parcel.writeString(playerName)
        parcel.writeString(environmentKey)
        parcel.writeString(subPropertyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuxAnalytics> {
        override fun createFromParcel(parcel: Parcel): MuxAnalytics {
            // Decodes the flag first. False arrives as 1 then 0 and yields false, while a lone 0
            // yields null.
            return MuxAnalytics(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MuxAnalytics?> {
            return arrayOfNulls(size)
        }
    }
}
