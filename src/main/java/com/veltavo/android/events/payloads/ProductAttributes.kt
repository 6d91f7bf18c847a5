/*
 * Describes the app and can travel either through Java serialization or through an Android Parcel.
 * writeToParcel and CREATOR must agree on order. The four constructor strings go first and
 * buildNumber goes last.
 */
package com.veltavo.android.events.payloads

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The app as sent with the session events: product type, short code, version, name and build.
 */
class ProductAttributes(
    val productType: String?,
    val shortCode: String?,
    val appVersion: String?,
    val appName: String?,
) : Serializable, Parcelable {
    /**
     * Public to read but set only through setBuildNumber, which returns this so it can be chained
     * after the constructor.
     */
    var buildNumber: String? = null
        private set

    fun setBuildNumber(buildNumber: String?): ProductAttributes {
        this.buildNumber = buildNumber
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productType)
        parcel.writeString(shortCode)
        parcel.writeString(appVersion)
        parcel.writeString(appName)
        parcel.writeString(buildNumber)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductAttributes> {
            // Reads the constructor strings in the order they were written, then the build number.
            // Changing the order on either side alone would swap fields.
            override fun createFromParcel(parcel: Parcel): ProductAttributes =
                ProductAttributes(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
                    .setBuildNumber(parcel.readString())

            override fun newArray(size: Int): Array<ProductAttributes?> = arrayOfNulls(size)
        }
    }
}
