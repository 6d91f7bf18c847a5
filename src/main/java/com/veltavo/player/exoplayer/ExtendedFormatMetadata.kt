package com.veltavo.player.exoplayer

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
) : Metadata.Entry
