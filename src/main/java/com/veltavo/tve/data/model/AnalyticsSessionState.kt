/*
 * Carries a nullable session id and two long times through a Parcel: the string first, then
 * expirationTime and createdTime.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class AnalyticsSessionState(
    val id: String?,
    val expirationTime: Long,
    val createdTime: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(expirationTime)
        dest.writeLong(createdTime)
    }

    class Creator : Parcelable.Creator<AnalyticsSessionState> {
        /**
         * Arguments are evaluated left to right, so the first readLong lands in expirationTime and
         * the second in createdTime, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): AnalyticsSessionState = AnalyticsSessionState(
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<AnalyticsSessionState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsSessionState> = Creator()
    }
}
