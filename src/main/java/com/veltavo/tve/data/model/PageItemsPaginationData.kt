/*
 * Carries two optional integers, a list size and a pagination offset counted from the bottom,
 * through a Parcel. Each field is written as a presence flag followed by its value, and CREATOR
 * reads them back in the same order, so writeToParcel and createFromParcel must change together.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class PageItemsPaginationData(

    val itemsSize: Int? = null,

    val paginationOffsetFromBottom: Int? = null,

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 marks null; for example, itemsSize null with an offset of 3 writes the ints 0,
        // 1, 3.
        if (itemsSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemsSize)
        }
        if (paginationOffsetFromBottom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paginationOffsetFromBottom)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageItemsPaginationData> {
            override fun createFromParcel(parcel: Parcel): PageItemsPaginationData {
                val itemsSize = if (parcel.readInt() == 0) null else parcel.readInt()
                val paginationOffsetFromBottom = if (parcel.readInt() == 0) null else parcel.readInt()
                return PageItemsPaginationData(itemsSize, paginationOffsetFromBottom)
            }

            override fun newArray(size: Int): Array<PageItemsPaginationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
