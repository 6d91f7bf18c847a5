/*
 * Carries a nullable SSO URL and id through a Parcel as two strings, read back in the order
 * written; swapping either side swaps the values.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class AffiliateData(
    val SSOUrl: String? = null,
    val id: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(SSOUrl)
        dest.writeString(id)
    }

    class Creator : Parcelable.Creator<AffiliateData> {
        override fun createFromParcel(parcel: Parcel): AffiliateData = AffiliateData(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<AffiliateData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AffiliateData> = Creator()
    }
}
