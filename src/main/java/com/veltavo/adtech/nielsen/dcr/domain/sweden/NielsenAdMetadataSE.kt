/*
 * Holds one ad's metadata as a serializable record; `length` is encoded through
 * `DurationWholeSecondsSerializer`, and the ad's position uses a nested index-and-total pair.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.nielsen.dcr.domain.DurationWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType
import com.veltavo.adtech.nielsen.dcr.domain.YesNo
import kotlinx.serialization.Serializable

@Serializable
data class NielsenAdMetadataSE(
    val type: AdType?,
    val assetid: String,
    @Serializable(with = DurationWholeSecondsSerializer::class)
    val length: Duration,
    val isprogrammatic: YesNo,
    val isthirdpartyad: YesNo,
    val adplatformorigin: String,
    val adidx: AdIdx,
) {

    /**
     * Uses `AdIdxSerializer` instead of the generated two-field object encoding.
     */
    @Serializable(with = AdIdxSerializer::class)
    data class AdIdx(
        val adIndex: Int,
        val totalAds: Int,
    ) {
        // Rendered with a one-based index, e.g. "1/3"
        override fun toString(): String {
            // `adIndex` is stored zero-based, so index 2 with `totalAds` 3 prints "3/3".
            return "${adIndex + 1}/$totalAds"
        }
    }
}
