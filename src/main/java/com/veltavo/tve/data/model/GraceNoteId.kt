/*
 * Carries two nullable identifier strings and a nullable enabled flag through an Android Parcel.
 * writeToParcel and createFromParcel must keep the same field order, because the Parcel stores no
 * field names.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class GraceNoteId(
    val channelId: String? = null,
    val graceNoteId: String? = null,
    val enabled: Boolean? = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(graceNoteId)
        // A presence flag precedes the value; null is written as a single 0
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraceNoteId> {
        override fun createFromParcel(parcel: Parcel): GraceNoteId {
            // Reads in write order. The second int is read only when the presence int is nonzero,
            // so true arrives as 1 then 1, and null arrives as a single 0.
            return GraceNoteId(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GraceNoteId?> {
            return arrayOfNulls(size)
        }
    }
}
