package com.veltavo.player.exoplayer

import android.os.Parcel
import androidx.media3.common.Metadata

import com.veltavo.player.common.models.DynamicRangeType

/**
 * Attached to a Format's metadata so the manifest's range type, MIME type and language travel with
 * the track.
 */
data class ExtendedFormatMetadata(
        val dynamicRangeType: DynamicRangeType = DynamicRangeType.UNKNOWN,
        val manifestMimeType: String? = null,
        val additionalProperties: Map<String, String>? = null,
        val manifestLanguage: String? = null,
) : Metadata.Entry {

    /**
     * Only used in memory (attached to formats of the running player); Formats are parcelled only
     * across processes, which this app never does, so only the manifest values are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dynamicRangeType.name)
        dest.writeString(manifestMimeType)
        dest.writeString(manifestLanguage)
    }
}
