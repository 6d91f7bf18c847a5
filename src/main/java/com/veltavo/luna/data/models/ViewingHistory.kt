/*
 * Holds playback progress for an item, converted from the sonic-client SViewingHistory and written
 * to a Parcel field by field.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SViewingHistory
import java.io.Serializable
import java.util.Date

data class ViewingHistory(
    var isViewed: Boolean,
    var isCompleted: Boolean,
    var position: Int,
    var lastStartedTimestamp: Date?
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ViewingHistory> {
            // Fields are read in the order writeToParcel writes them. Booleans arrive as ints, and
            // any non-zero value means true.
            override fun createFromParcel(parcel: Parcel) = ViewingHistory(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readSerializable() as Date?
            )
            override fun newArray(size: Int): Array<ViewingHistory?> = arrayOfNulls(size)
        }

        /**
         * A null source gives null rather than a default history.
         */
        fun fromSViewingHistory(sViewingHistory: SViewingHistory?): ViewingHistory? {
            return sViewingHistory?.let {
                ViewingHistory(
                    isViewed = it.isViewed,
                    isCompleted = it.isCompleted,
                    position = it.position,
                    lastStartedTimestamp = it.lastStartedTimestamp
                )
            }
        }
    }

    val completed: Boolean
        get() = isCompleted

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isViewed) 1 else 0)
        out.writeInt(if (isCompleted) 1 else 0)
        out.writeInt(position)
        // The Date goes through Java serialization, which also carries a null timestamp and is
        // read back with a cast to Date?.
        out.writeSerializable(lastStartedTimestamp)
    }

}
