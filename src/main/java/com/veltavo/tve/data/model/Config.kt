/*
 * Wraps a single CustomConfig and parcels it by handing the work to CustomConfig's own read and
 * write, with nothing written around it.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Config(
    val customConfigJson: CustomConfig
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(
                CustomConfig.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // No presence flag is written, so reading depends on CustomConfig.CREATOR consuming
        // exactly what this call writes.
        customConfigJson.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
