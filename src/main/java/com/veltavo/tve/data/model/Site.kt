/*
 * Parcelable record of six site strings, each defaulting to empty, which writeToParcel and
 * createFromParcel handle in the same fixed order from siteName to market.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class Site(
        val siteName: String = "",
        val siteNameTest: String = "",
        val streamTypeVod: String = "",
        val streamTypeLive: String = "",
        val countryCode: String = "",
        val market: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(siteName)
        parcel.writeString(siteNameTest)
        parcel.writeString(streamTypeVod)
        parcel.writeString(streamTypeLive)
        parcel.writeString(countryCode)
        parcel.writeString(market)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Site> {
        override fun createFromParcel(parcel: Parcel): Site {
            // Each read is asserted non-null, so a parcel holding a null string at any position
            // makes this throw NullPointerException. Parcels written by writeToParcel from this
            // non-null type meet that rule.
            return Site(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Site?> {
            return arrayOfNulls(size)
        }
    }
}
