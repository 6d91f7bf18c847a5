/*
 * Extensions that pick an identifier for an ad and map a break type to the Nielsen ad type.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak2.BreakType
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType

/**
 * Uses the source copy code when nullIfBlank leaves it non-null, then adId, then an empty string.
 */
internal fun Ad.getFilmCodeOrAdId(): String {
    return adSourceMetadata?.copyCode.nullIfBlank() ?: adId ?: ""
}

/**
 * Same lookup, but the last fallback is the text no filmcode.
 */
internal fun Ad.getFilmCodeOrDefault(): String {
    return adSourceMetadata?.copyCode.nullIfBlank() ?: adId ?: "no filmcode"
}

/**
 * PREROLL and POSTROLL map directly; every other break type becomes MIDROLL.
 */
internal fun BreakType.toAdType(): AdType {
    return when(this) {
        BreakType.PREROLL -> AdType.PREROLL
        BreakType.POSTROLL -> AdType.POSTROLL
        else -> AdType.MIDROLL
    }
}
