/*
 * Carries a Watch Next enabled flag and a collection alias through a Parcel; the flag goes first
 * as a presence marker plus value, then the alias string.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class AndroidTVWatchNextConfig(
    val enabled: Boolean? = false,
    val watchNextCollectionAlias: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The default is false, but null is still possible and is kept as a lone 0; true writes 1,
        // 1 because the nested call runs first.
        dest.writeInt(if (enabled == null) 0 else {
            dest.writeInt(1)
            if (enabled) 1 else 0
        })
        dest.writeString(watchNextCollectionAlias)
    }

    class Creator : Parcelable.Creator<AndroidTVWatchNextConfig> {
        override fun createFromParcel(parcel: Parcel): AndroidTVWatchNextConfig = AndroidTVWatchNextConfig(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<AndroidTVWatchNextConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidTVWatchNextConfig> = Creator()
    }
}
