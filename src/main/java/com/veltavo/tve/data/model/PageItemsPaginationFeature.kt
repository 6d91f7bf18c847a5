/*
 * Bundles an optional enabled flag with an optional PageItemsPaginationData payload as a
 * Parcelable. Writing emits a presence flag for each field, and the payload then writes its own
 * fields inline into the same parcel. Reading passes the parcel to PageItemsPaginationData.CREATOR
 * at that same position.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class PageItemsPaginationFeature(
    val enabled: Boolean? = null,

    val payload: PageItemsPaginationData? = null,


) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false; any non-zero value
            // reads back as true.
            parcel.writeInt(if (enabled) 1 else 0)
        }
        if (payload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PageItemsPaginationFeature> {
        override fun createFromParcel(parcel: Parcel): PageItemsPaginationFeature {
            return PageItemsPaginationFeature(
                enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                payload = if (parcel.readInt() == 0) null else PageItemsPaginationData.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<PageItemsPaginationFeature?> {
            return arrayOfNulls(size)
        }
    }
}
