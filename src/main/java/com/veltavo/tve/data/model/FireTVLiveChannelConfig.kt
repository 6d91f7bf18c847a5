/*
 * Holds live channel settings (a collection alias, a refresh interval in hours and a list of
 * GraceNoteId entries) and passes them through an Android Parcel. Scalars get a presence int
 * before the value; the list gets a presence int, then its size, then each element as GraceNoteId
 * writes it, read back by its CREATOR in the same order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class FireTVLiveChannelConfig(
    val enabled: Boolean? = false,
    val liveChannelCollectionAlias: String? = null,
    val refreshFreqInHours: Int? = null,
    val graceNoteIds: List<GraceNoteId>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled == null) 0 else 1)
        enabled?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeString(liveChannelCollectionAlias)
        dest.writeInt(if (refreshFreqInHours == null) 0 else 1)
        refreshFreqInHours?.let { dest.writeInt(it) }
        dest.writeInt(if (graceNoteIds == null) 0 else 1)
        graceNoteIds?.let {
            dest.writeInt(graceNoteIds.size)
            graceNoteIds.forEach { it.writeToParcel(dest, flags) }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FireTVLiveChannelConfig> = object : Parcelable.Creator<FireTVLiveChannelConfig> {
            override fun createFromParcel(parcel: Parcel) = FireTVLiveChannelConfig(
                enabled = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                liveChannelCollectionAlias = parcel.readString(),
                refreshFreqInHours = if (parcel.readInt() != 0) parcel.readInt() else null,
                graceNoteIds = if (parcel.readInt() != 0) {
                    // This size must equal the count written; for example, two entries give flag
                    // 1, size 2, then two elements.
                    val graceNoteIdSize = parcel.readInt()
                    ArrayList<GraceNoteId>(graceNoteIdSize).apply {
                        (0 until graceNoteIdSize).forEach { _ ->
                            add(GraceNoteId.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
            )

            override fun newArray(size: Int): Array<FireTVLiveChannelConfig?> = arrayOfNulls(size)
        }
    }
}
