/*
 * Holds colour and visibility options for showing an external page and makes them Parcelable so
 * they can be passed as an Intent extra. writeToParcel and the CREATOR must handle the fields in
 * the same order. equals, hashCode and toString are written out by hand over all four fields.
 */
package com.veltavo.utils.url

import android.os.Parcel
import android.os.Parcelable

class UrlOpenerConfig(
        val externalPageToolbarColor: Int? = null,
        val externalPageNavigationBarColor: Int? = null,
        val externalPageShowTitle: Boolean = true,
        val externalPageShowShareMenu: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlOpenerConfig) return false

        if (externalPageToolbarColor != other.externalPageToolbarColor) return false
        if (externalPageNavigationBarColor != other.externalPageNavigationBarColor) return false
        if (externalPageShowTitle != other.externalPageShowTitle) return false
        if (externalPageShowShareMenu != other.externalPageShowShareMenu) return false

        return true
    }

    override fun hashCode(): Int {
        // A null colour hashes as 0, the same as a colour of 0, but equals still tells them apart.
        var result = externalPageToolbarColor ?: 0
        result = 31 * result + (externalPageNavigationBarColor ?: 0)
        result = 31 * result + if (externalPageShowTitle) 1 else 0
        result = 31 * result + if (externalPageShowShareMenu) 1 else 0
        return result
    }

    override fun toString(): String {
        return "UrlOpenerConfig(" +
                "externalPageToolbarColor=$externalPageToolbarColor, " +
                "externalPageNavigationBarColor=$externalPageNavigationBarColor, " +
                "externalPageShowTitle=$externalPageShowTitle, " +
                "externalPageShowShareMenu=$externalPageShowShareMenu)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable colour is written as a presence flag: 0 alone for null, or 1 followed by
        // the value, so a set colour takes two ints.
        if (externalPageToolbarColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(externalPageToolbarColor)
        }

        if (externalPageNavigationBarColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(externalPageNavigationBarColor)
        }

        // Booleans are stored as 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (externalPageShowTitle) 1 else 0)
        parcel.writeInt(if (externalPageShowShareMenu) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlOpenerConfig> = UrlOpenerConfigCreator()
    }

    class UrlOpenerConfigCreator : Parcelable.Creator<UrlOpenerConfig> {
        /**
         * Reads in the same order as writeToParcel. Each flag decides whether the next int is a
         * colour or the next field, so any change on one side must be mirrored on the other.
         */
        override fun createFromParcel(parcel: Parcel) = UrlOpenerConfig(
                externalPageToolbarColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                externalPageNavigationBarColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                externalPageShowTitle = parcel.readInt() != 0,
                externalPageShowShareMenu = parcel.readInt() != 0)

        override fun newArray(size: Int): Array<UrlOpenerConfig?> = arrayOfNulls(size)
    }
}
