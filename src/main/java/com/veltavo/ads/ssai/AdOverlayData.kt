package com.veltavo.ads.ssai

import com.veltavo.overlay.OverlayEvents

/**
 * Data holder containing the various fields used by all the ad overlay modules.
 */
sealed class AdOverlayData : OverlayEvents.OverlayData {

    /**
     * Data used in [AdStartOverlayView].
     *
     * @param adEndTimeMs The time, in milliseconds, for when the ad is expected to end.
     * Used to display a countdown timer showing how much time is left in the ad.
     * @param clickThroughUrl This URL should open in the "Learn More" page
     * @param interactiveAdProvider Optional provider name for interactive ad
     * @param interactiveAdCreative Optional creative/campaign ID for interactive ad display
     */
    data class AdStartOverlayData(
        val adEndTimeMs: Long? = null,
        val clickThroughUrl: String? = null,
        val interactiveAdProvider: String? = null,
        val interactiveAdCreative: String? = null,
    ) : AdOverlayData()
}
