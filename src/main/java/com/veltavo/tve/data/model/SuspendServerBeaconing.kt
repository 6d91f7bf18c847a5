/*
 * Parcelable holder of two optional flags, live and vod. Each is encoded as a presence int
 * followed by a 0/1 value int, and both are written and read in the order live then vod.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class SuspendServerBeaconing(
        val live: Boolean? = null,
        val vod: Boolean? = null
) : Parcelable {

    // Nullable booleans are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: live true and vod null write 1, 1, 0, which is three ints, because an absent
        // value skips its value int.
        if (live == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (live) 1 else 0)
        }
        if (vod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (vod) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuspendServerBeaconing> {
        override fun createFromParcel(parcel: Parcel): SuspendServerBeaconing {
            return SuspendServerBeaconing(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SuspendServerBeaconing?> {
            return arrayOfNulls(size)
        }
    }
}
