/*
 * Copies an ad's identifiers once at construction; fields read through adSourceMetadata are null
 * whenever that metadata is null.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.eventstreams.attributes.AdAttributes

internal class AdSnapshot(ad: Ad) : AdAttributes {
    override val assetId: String? =
        ad.creative
    override val creativeId: String? =
        ad.adSourceMetadata?.creativeId
    override val creativeName: String? =
        ad.adSourceMetadata?.creativeName
    /**
     * Reads ad.creativeId, while creativeId above reads the source metadata's creativeId.
     */
    override val thirdPartyCreativeId: String? =
        ad.creativeId
    override val adInstanceId: String? =
        ad.adId
    override val adId: String? =
        ad.adSourceMetadata?.adId
    override val campaignId: String? =
        ad.adSourceMetadata?.campaignId
}
