/*
 * Parcels an optional nested Site by writing a presence int and then handing off to Site's own
 * writeToParcel, which Site.CREATOR reads back.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Kantar(
    val site: Site? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (site == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            site.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Kantar> {
        override fun createFromParcel(parcel: Parcel): Kantar {
            // A 0 yields null and reads nothing further. Any other value passes the same parcel on
            // to Site.CREATOR.
            return Kantar(
                parcel.readInt().let { if (it == 0) null else Site.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Kantar?> {
            return arrayOfNulls(size)
        }
    }
}
