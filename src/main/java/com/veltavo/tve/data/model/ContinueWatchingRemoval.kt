/*
 * Holds a link alias and an optional enabled flag, which writeToParcel and CREATOR handle in the
 * same field order.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class ContinueWatchingRemoval(
    val linkAlias: String? = null,
    val enabled: Boolean? = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ContinueWatchingRemoval> {
        override fun createFromParcel(parcel: Parcel): ContinueWatchingRemoval {
            return ContinueWatchingRemoval(
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ContinueWatchingRemoval?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Because enabled defaults to false, the presence flag is 1 unless null is passed in
     * explicitly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(linkAlias)
        if (enabled == null) dest.writeInt(0) else run {
            dest.writeInt(1)
            dest.writeInt(if(enabled == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
