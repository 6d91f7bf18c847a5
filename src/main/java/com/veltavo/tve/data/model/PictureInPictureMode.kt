/*
 * Holds a nullable picture-in-picture flag, false by default, and flattens it to a Parcel as a
 * presence marker plus an int.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class PictureInPictureMode(

    val enabled: Boolean? = false

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The argument is evaluated before the outer write, so a non-null flag produces 1 followed
        // by 1 or 0, while null produces a single 0, which matches createFromParcel.
        parcel.writeInt(if (enabled == null) {
           0
        } else {
            parcel.writeInt(1)
            (if (enabled) 1 else 0)
        })

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PictureInPictureMode> {
        override fun createFromParcel(parcel: Parcel): PictureInPictureMode {
            return PictureInPictureMode(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PictureInPictureMode?> {
            return arrayOfNulls(size)
        }
    }
}
