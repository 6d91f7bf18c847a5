package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Aliases of the account-menu and about pages; a missing one falls back to the default alias at the caller.
 */
data class NavigationConfig(
    val settings: String? = null,
    val about: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(settings)
        parcel.writeString(about)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationConfig> {
        override fun createFromParcel(parcel: Parcel): NavigationConfig {
            return NavigationConfig(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavigationConfig?> {
            return arrayOfNulls(size)
        }
    }
}
