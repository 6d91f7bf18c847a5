/*
 * Parcels an optional integer logging level as a presence int followed by the value. An absent
 * level takes one int and a present level takes two.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class LoggingConfig(
    val level: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the value; null is written as a single 0
        if (level == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(level)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoggingConfig> {
        override fun createFromParcel(parcel: Parcel): LoggingConfig {
            // A level of 3 is written as 1 then 3. The reader sees the 1, reads again and gets 3.
            return LoggingConfig(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<LoggingConfig?> {
            return arrayOfNulls(size)
        }
    }
}
