/*
 * Carries a nullable affiliate list and three nullable URL strings through a Parcel. writeToParcel
 * writes the list first, each item through its own writeToParcel, then the strings. The Creator
 * reads the same layout and rebuilds items with AffiliateData.CREATOR, so both sides must change
 * together.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class AuthenticationConfig(
    val affiliates: List<AffiliateData>? = null,
    val loginUrl: String? = null,
    val gauthLoginUrl: String? = null,
    val gauthCodeUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (affiliates == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(affiliates.size)
            // Items have no per-item marker, so the reader depends on each AffiliateData taking
            // exactly two strings; two affiliates write 1, 2, then four strings.
            affiliates.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(loginUrl)
        dest.writeString(gauthLoginUrl)
        dest.writeString(gauthCodeUrl)
    }

    class Creator : Parcelable.Creator<AuthenticationConfig> {
        override fun createFromParcel(parcel: Parcel): AuthenticationConfig {
            // A leading flag marks a null list; otherwise the size and the items follow.
            val affiliates = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<AffiliateData>(size)
                // An empty list writes 1, 0 and reads back as an empty list, not null.
                repeat(size) { list.add(AffiliateData.CREATOR.createFromParcel(parcel)) }
                list
            }
            return AuthenticationConfig(
                affiliates,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuthenticationConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationConfig> = Creator()
    }
}
