package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.AdEventModel.AdBreakType
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

/**
 * Resolves the appropriate [AdBreakType] for Comscore based on the stream type, ad break position and ad type.
 */
internal object AdTypeResolver {

    /**
     * Resolves the appropriate [AdBreakType] for Comscore based on the stream parameters.
     *
     * @param streamType The [StreamType] of the playback
     * @param breakType The [AdBreak.BreakType] of the ad break
     * @param adType The [Ad.AdType] (AD, SPONSOR, KIDS_BUMPER or FILLER)
     * @return The appropriate [AdBreakType] or null if no mapping is defined
     */
    fun getAdPlacementType(streamType: StreamType, breakType: AdBreak.BreakType, adType: Ad.AdType): AdBreakType? = resolveAdType(streamType, breakType, adType)

    private fun resolveAdType(streamType: StreamType, breakType: AdBreak.BreakType, adType: Ad.AdType): AdBreakType? {
        // VOD uses the break position and ignores the ad type; other streams use only the ad type.
        return if (streamType == StreamType.VOD) {
            when (breakType) {
                AdBreak.BreakType.PREROLL -> AdBreakType.ON_DEMAND_PRE_ROLL
                AdBreak.BreakType.MIDROLL -> AdBreakType.ON_DEMAND_MID_ROLL
                AdBreak.BreakType.POSTROLL -> AdBreakType.ON_DEMAND_POST_ROLL
                else -> null
            }
        } else {
            // The when is exhaustive over Ad.AdType with no else branch, so adding a new ad type
            // forces an update here.
            when (adType) {
                Ad.AdType.AD -> AdBreakType.LIVE
                // Only AD counts as live; sponsor, bumper and filler ads are all reported as
                // OTHER.
                Ad.AdType.SPONSOR,
                Ad.AdType.KIDS_BUMPER,
                Ad.AdType.FILLER,
                -> AdBreakType.OTHER
            }
        }
    }
}
