/*
 * Carries one nullable enabled flag through a Parcel, encoded as a presence marker followed, when
 * set, by the value.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class AsyncCollections(
    val enabled: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled == null) 0 else {
            dest.writeInt(1)
            if (enabled) 1 else 0
        })
    }

    class Creator : Parcelable.Creator<AsyncCollections> {
        /**
         * A leading 0 means null and nothing further is read; otherwise the next int decides, with
         * any nonzero value read as true.
         */
        override fun createFromParcel(parcel: Parcel): AsyncCollections = AsyncCollections(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AsyncCollections?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AsyncCollections> = Creator()
    }
}
