/*
 * Carries one nullable flag for the new badge through a Parcel, as a presence marker and then,
 * when set, its value.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Badges(
    val isNewBadgeEnabled: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null value writes only 0; true writes 1 then 1, since the nested writeInt(1) runs
        // before the outer call.
        dest.writeInt(if (isNewBadgeEnabled == null) 0 else {
            dest.writeInt(1)
            if (isNewBadgeEnabled) 1 else 0
        })
    }

    class Creator : Parcelable.Creator<Badges> {
        override fun createFromParcel(parcel: Parcel): Badges = Badges(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Badges?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Badges> = Creator()
    }
}
