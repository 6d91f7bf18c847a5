/*
 * Holds four device description strings and parcels them as a fixed sequence of strings.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
    val brand: String,
    val manufacturer: String,
    val model: String,
    val version: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        parcel.writeString(brand)
        parcel.writeString(manufacturer)
        parcel.writeString(model)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceInfo> {
            override fun createFromParcel(parcel: Parcel): DeviceInfo {
                // The !! assertions hold because all four properties are non-null when written; a
                // parcel with another layout makes one fail with NullPointerException.
                return DeviceInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DeviceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
