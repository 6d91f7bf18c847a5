/*
 * Carries a retry-button switch and an optional error title and message for a playback error as a
 * Parcelable, written and read in the fixed order flag, title, message.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class PlaybackErrorRetry(

        val retryButtonEnabled: Boolean = false,

        val errorTitle: String? = null,

        val errorMessage: String? = null,

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (retryButtonEnabled) 1 else 0)
        // writeString accepts null and readString returns it as null, so the nullable strings need
        // no separate presence marker.
        parcel.writeString(errorTitle)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaybackErrorRetry> {
        override fun createFromParcel(parcel: Parcel): PlaybackErrorRetry {
            return PlaybackErrorRetry(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlaybackErrorRetry?> {
            return arrayOfNulls(size)
        }
    }
}
