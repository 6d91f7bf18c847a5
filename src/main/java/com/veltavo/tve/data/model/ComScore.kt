/*
 * Holds these settings as a Parcelable so they can pass between Android components. writeToParcel
 * and CREATOR.createFromParcel must use the same field order. The nullable Int and the map are
 * each preceded by a 0/1 presence flag.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable

data class ComScore(
    val appVersion: String = "",
    val clientNumber: Int? = null,
    val enableValidationMode: Boolean = false,
    val projectId: String? = null,
    val publisherId: String = "",
    val publisherName: String = "",
    val site: String? = null,
    val subSite: String? = null,
    val vSite: String? = null,
    val stationCodeMap: Map<String, String>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ComScore> {
        /**
         * The suppression covers the unchecked cast of the map that is read below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ComScore {
            return ComScore(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size: Int ->
                    // Entries are stored as read, without null checks
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            val k = parcel.readString()
                            val v = parcel.readString()
                            set(k, v)
                        }
                    } as Map<String, String>
                }
            )
        }

        override fun newArray(size: Int): Array<ComScore?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must match the read order in createFromParcel exactly, so a new field has to
     * go at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(appVersion)
        if (clientNumber == null) writeInt(0) else run {
            writeInt(1)
            writeInt(clientNumber)
        }
        writeInt(if (enableValidationMode) 1 else 0)
        writeString(projectId)
        writeString(publisherId)
        writeString(publisherName)
        writeString(site)
        writeString(subSite)
        writeString(vSite)
        if (stationCodeMap == null) writeInt(0) else run {
            writeInt(1)
            writeInt(stationCodeMap.size)
            stationCodeMap.entries.forEach { (k, v) ->
                writeString(k)
                writeString(v)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
