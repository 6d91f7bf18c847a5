/*
 * Extension helpers on a nullable Format that read the first ExtendedFormatMetadata entry in its
 * metadata; a null format, null metadata or no such entry gives null.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.Format

import com.veltavo.player.common.models.DynamicRangeType

fun Format?.isHdr(): Boolean = findExtendedFormatMetadata()?.dynamicRangeType == DynamicRangeType.HDR

fun Format?.findExtendedFormatMetadata(): ExtendedFormatMetadata? {
    this?.metadata?.let { metadata ->
        for (i in 0 until metadata.length()) {
            val entry = metadata[i]

            if (entry is ExtendedFormatMetadata) {
                return entry
            }
        }
    }

    return null
}

/**
 * False when there is no entry or manifestLanguage is null, since language itself is non-null.
 */
fun Format?.matchesLanguage(language: String): Boolean =
        findExtendedFormatMetadata()?.manifestLanguage.equals(other = language, ignoreCase = true)
