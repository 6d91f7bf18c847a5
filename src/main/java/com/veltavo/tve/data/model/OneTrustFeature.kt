package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Turns the OneTrust consent SDK on; the payload says where it keeps its data.
 */
data class OneTrustFeature(
    val enabled: Boolean = false,
    val payload: OneTrustPayload? = null
) : Parcelable {

    // A presence flag precedes the payload: 0 for null, 1 followed by its own parcel data.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (enabled) 1 else 0)
        if (payload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneTrustFeature> {
        override fun createFromParcel(parcel: Parcel): OneTrustFeature {
            return OneTrustFeature(
                parcel.readByte() != 0.toByte(),
                if (parcel.readInt() == 0) null else OneTrustPayload.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OneTrustFeature?> {
            return arrayOfNulls(size)
        }
    }
}
