/*
 * Holds optional event-reporting settings, such as an endpoint, batch and playback-progress
 * intervals, an events limit and a session lifetime, and flattens them into an Android Parcel.
 * writeToParcel and createFromParcel walk the six fields in the same order, so adding or
 * reordering one means changing both sides together.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class EventsConfig(
    val enabled: Boolean? = null,
    val endpoint: String? = null,
    val playbackProgressFrequencyInMs: Int? = null,
    val batchFrequencyInSeconds: Int? = null,
    val eventsLimit: Int? = null,
    val sessionTTLInSeconds: Long? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable number or boolean gets a presence int first: for example, enabled = true
        // writes 1 then 1, while null writes a single 0 and the reader skips the value.
        dest.writeInt(if (enabled == null) 0 else 1)
        enabled?.let { dest.writeInt(if (it) 1 else 0) }

        // Strings need no flag, since writeString and readString carry null themselves.
        dest.writeString(endpoint)

        dest.writeInt(if (playbackProgressFrequencyInMs == null) 0 else 1)
        playbackProgressFrequencyInMs?.let { dest.writeInt(it) }

        dest.writeInt(if (batchFrequencyInSeconds == null) 0 else 1)
        batchFrequencyInSeconds?.let { dest.writeInt(it) }

        dest.writeInt(if (eventsLimit == null) 0 else 1)
        eventsLimit?.let { dest.writeInt(it) }

        dest.writeInt(if (sessionTTLInSeconds == null) 0 else 1)
        sessionTTLInSeconds?.let { dest.writeLong(it) }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventsConfig> = object : Parcelable.Creator<EventsConfig> {
            override fun createFromParcel(parcel: Parcel) = EventsConfig(
                enabled = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                endpoint = parcel.readString(),
                playbackProgressFrequencyInMs = if (parcel.readInt() != 0) parcel.readInt() else null,
                batchFrequencyInSeconds = if (parcel.readInt() != 0) parcel.readInt() else null,
                eventsLimit = if (parcel.readInt() != 0) parcel.readInt() else null,
                sessionTTLInSeconds = if (parcel.readInt() != 0) parcel.readLong() else null
            )

            override fun newArray(size: Int): Array<EventsConfig?> = arrayOfNulls(size)
        }
    }
}
