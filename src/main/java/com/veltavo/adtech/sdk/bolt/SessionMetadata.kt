package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.SdkPlayerComponents

/**
 * What the app tells the SDK about the viewing session: ids, login and tracking state, consent
 * and the user.
 */
interface SessionMetadata {
    val applicationSessionId: String
    val advertisingId: String?
    val adJourneyId: String?
    val adCampaignId: String?
    val affiliate: AffiliateMetadata?
    val collectionId: String?
    val enrichment: EnrichmentMetadata?
    val isLoggedIn: Boolean?
    val limitAdTracking: Boolean?
    val consentManagementMetadata: SdkPlayerComponents.AdConfig.TrackingConfig?
    val user: SdkPlayerComponents.AdConfig.ViewingConfig?
    val userOptOut: Boolean?

    /** The page and test context of the session's ads; none is known unless an implementer says so. */
    interface EnrichmentMetadata {
        val pageType: String? get() = null
        val prismTests: String? get() = null
        val frameworkTool: String? get() = null
        val iasOptmParams: String? get() = null
        val csid: String? get() = null
        val activeABTestIds: String? get() = null
        val segments: String? get() = null
        val tearsheet: String? get() = null
        val spec: String? get() = null
        val pageAdSessionId: String? get() = null
    }

    /** The affiliate the session came through; none is known unless an implementer says so. */
    interface AffiliateMetadata {
        val sourceId: String? get() = null
        val url: String? get() = null
        val category: String? get() = null
    }
}
