/*
 * Carries a nullable app id and a nullable s2s flag through a Parcel, written and read in the same
 * order: string first, then flag.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class A9(
    val appId: String? = null,
    val s2s: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        // The nested writeInt(1) runs first, so false becomes 1, 0 while null is a lone 0.
        dest.writeInt(if (s2s == null) 0 else {
            dest.writeInt(1)
            if (s2s) 1 else 0
        })
    }

    class Creator : Parcelable.Creator<A9> {
        override fun createFromParcel(parcel: Parcel): A9 = A9(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<A9?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<A9> = Creator()
    }
}
