/*
 * Describes one named player feature with a string value, an on switch and an optional
 * DeviceModelsRule. It flattens to a Parcel as a presence flag plus the rule's own fields, then
 * the switch, the name and the value.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class PlayerFeaturePayload(

    val deviceModelsRule: DeviceModelsRule? = null,

    val on: Boolean = false,

    val name: String,

    val value: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (deviceModelsRule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deviceModelsRule.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (on) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerFeaturePayload> {
        override fun createFromParcel(parcel: Parcel): PlayerFeaturePayload {
            // name and value are non-null, so a null string read here throws NullPointerException
            // through !! instead of building the object.
            return PlayerFeaturePayload(
                    if(parcel.readInt() == 0) null else DeviceModelsRule.CREATOR.createFromParcel(parcel),
                    parcel.readInt()!=0,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlayerFeaturePayload?> {
            return arrayOfNulls(size)
        }
    }
}
