package com.veltavo.player.manifest.metadata

import com.veltavo.player.utils.Base64Helper

/**
 * A utility object to parse SPARX-specific information from HLS tags.
 */
object SparxTagParser {
    private const val DATERANGE_HLS_TAG = "#EXT-X-DATERANGE"
    private const val SPARX_INFO = "X-COM-SPARX-INFO"

    /**
     * Checks if an HLS tag is a SPARX date range.
     *
     * @param hlsTag The HLS tag to check.
     * @return `true` if the tag is a SPARX date range, `false` otherwise.
     */
    internal fun isSparxDateRange(hlsTag: String): Boolean {
        // Both checks are plain substring tests, so the attribute name may appear anywhere in the
        // tag, including inside another attribute's value.
        return hlsTag.startsWith(DATERANGE_HLS_TAG) && hlsTag.contains(SPARX_INFO)
    }

    /**
     * Extracts and decodes the SPARX information from a date range HLS tag.
     *
     * @param dateRangeTag The HLS tag containing the SPARX information.
     * @return The decoded SPARX information string, or `null` if it cannot be decoded.
     */
    internal fun extractSparxInfo(dateRangeTag: String): String? {
        // Skip the attribute name and the following `="`
        val commaRangeDatePosition = dateRangeTag.indexOf(SPARX_INFO) + SPARX_INFO.length + 2
        // If the closing quote is missing, indexOf returns -1 and substring throws rather than
        // returning null; if the attribute is absent, the start index is computed from -1.
        val commaRangeDatePositionEnd = dateRangeTag.indexOf("\"", commaRangeDatePosition)
        return Base64Helper.decodeString(dateRangeTag.substring(commaRangeDatePosition, commaRangeDatePositionEnd))
    }
}
