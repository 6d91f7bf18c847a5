package com.veltavo.adtech.eventstreams.attributes

/**
 * Ad attributes are metrics and identifiers for a unique Ad.
 */
public interface AdAttributes {
    /** Asset identifier of the ad. */
    public val assetId: String?

    /** Creative identifier from the ad source metadata. */
    public val creativeId: String?

    /** Human-readable name assigned to this ad at creation. */
    public val creativeName: String?

    /** Creative identifier provided by a third party. */
    public val thirdPartyCreativeId: String?

    /** Instance identifier of the ad. */
    public val adInstanceId: String?

    /** Ad identifier from the ad source metadata. */
    public val adId: String?

    /** Campaign identifier from the ad source metadata. */
    public val campaignId: String?
}
