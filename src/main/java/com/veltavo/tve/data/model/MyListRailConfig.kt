/*
 * Parcels rail settings as an int-encoded boolean, a nullable string and a page size, and reads
 * them back in that same order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class MyListRailConfig(
    val enableExploreMoreTile: Boolean = false,
    val linkAlias: String? = null,
    val pageSize: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is non-nullable, so it takes a single int with no presence flag in front.
        parcel.writeInt(if (enableExploreMoreTile) 1 else 0)
        parcel.writeString(linkAlias)
        parcel.writeInt(pageSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyListRailConfig> {
        override fun createFromParcel(parcel: Parcel): MyListRailConfig {
            // Any nonzero first int reads as true. pageSize comes back exactly as written,
            // including 0.
            return MyListRailConfig(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MyListRailConfig?> {
            return arrayOfNulls(size)
        }
    }
}
