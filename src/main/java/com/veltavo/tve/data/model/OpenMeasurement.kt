/*
 * Carries the Open Measurement on/off flag, off by default, and parcels it as a single byte.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Turns Open Measurement on; the mapper takes its other settings from the build.
 */
data class OpenMeasurement(
    val enabled: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 1 when enabled and 0 otherwise; on read, any non-zero byte counts as enabled, so the
        // flag survives the round trip.
        parcel.writeByte(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenMeasurement> {
        override fun createFromParcel(parcel: Parcel): OpenMeasurement {
            return OpenMeasurement(
                parcel.readByte() != 0.toByte()
            )
        }

        /**
         * Every slot of the new array starts as null.
         */
        override fun newArray(size: Int): Array<OpenMeasurement?> {
            return arrayOfNulls(size)
        }
    }
}
