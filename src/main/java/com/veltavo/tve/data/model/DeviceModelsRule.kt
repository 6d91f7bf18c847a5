/*
 * Pairs a list of device model strings with a list-type string and parcels both, list first.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceModelsRule(
    val deviceModels: List<String>,
    val modelListType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList stores a length prefix followed by each entry, which
        // createStringArrayList reads back into a new ArrayList.
        parcel.writeStringList(deviceModels)
        parcel.writeString(modelListType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceModelsRule> {
            override fun createFromParcel(parcel: Parcel): DeviceModelsRule {
                return DeviceModelsRule(
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DeviceModelsRule?> {
                return arrayOfNulls(size)
            }
        }
    }
}
