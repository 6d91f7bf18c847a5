/*
 * Carries a client's locale, device, OS, identifiers, ad-tracking choice and connection details,
 * and renames three properties for Gson. Parcelling is written by hand: writeToParcel emits fields
 * in a fixed order and CREATOR reads them back in that order, since a Parcel stores no field
 * names; reordering one side alone corrupts every later field.
 */
package com.veltavo.tve.data.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientData(
    val locale: String,
    @SerializedName("device")
    val deviceInfo: DeviceInfo,
    @SerializedName("os")
    val osInfo: OsInfo,
    @SerializedName("type")
    val deviceType: DeviceType,
    val clientId: String,
    val deviceId: String,
    val advertisingId: String,
    val limitAdTracking: Boolean,
    val connectionType: ConnectionType,
    val productAttributes: ProductAttributes
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientData> {
            // Each readString()!! throws if null was written; nested objects are rebuilt by their
            // own creators at the same position.
            override fun createFromParcel(parcel: Parcel) = ClientData(
                locale = parcel.readString()!!,
                deviceInfo = DeviceInfo.CREATOR.createFromParcel(parcel),
                osInfo = parcelableCreator<OsInfo>().createFromParcel(parcel),
                deviceType = parcel.readValue(ClientData::class.java.classLoader) as DeviceType,
                clientId = parcel.readString()!!,
                deviceId = parcel.readString()!!,
                advertisingId = parcel.readString()!!,
                limitAdTracking = parcel.readInt() != 0,
                connectionType = parcel.readValue(ClientData::class.java.classLoader) as ConnectionType,
                productAttributes = parcelableCreator<ProductAttributes>().createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ClientData?> = arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(locale)
        deviceInfo.writeToParcel(this, flags)
        osInfo.writeToParcel(this, flags)
        // writeValue stores a type tag before the value, so createFromParcel must read it with
        // readValue.
        writeValue(deviceType)
        writeString(clientId)
        writeString(deviceId)
        writeString(advertisingId)
        // The flag is stored as 1 or 0; the reader treats any nonzero int as true.
        writeInt(if (limitAdTracking) 1 else 0)
        writeValue(connectionType)
        productAttributes.writeToParcel(this, flags)
    }
}
