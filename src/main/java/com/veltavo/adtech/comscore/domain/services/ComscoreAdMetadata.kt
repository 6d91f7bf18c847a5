/*
 * Adapts one ad and its break to the Comscore ad event model, computing every field once at
 * construction. The break type comes from the stream type, break position and ad type. Placement
 * and reach are fixed, and the break id defaults to the ad's copy code.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.AdEventModel.AdBreakType
import com.veltavo.adtech.comscore.domain.models.AdEventModel.AdOwner
import com.veltavo.adtech.comscore.domain.models.AdEventModel.DeliveryType
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

internal class ComscoreAdMetadata(ad: Ad, adBreak: AdBreak, streamType: StreamType, override val adId: String?, override val customLabels: Map<String, String?> = emptyMap(), override val adBreakId: String? = ad.adSourceMetadata?.copyCode) : AdEventModel {

    override val length: Long = ad.duration.millis
    /**
     * This is null when a VOD break is neither preroll, midroll nor postroll.
     */
    override val breakType: AdBreakType? = AdTypeResolver.getAdPlacementType(streamType, adBreak.breakType, ad.adType)
    override val placement: AdOwner = AdOwner.MULTIPLE
    override val adSource: String? = ad.adSourceMetadata?.adSystem
    override val title: String? = ad.adTitle
    override val reach: DeliveryType = DeliveryType.NATIONAL
}
