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

    interface EnrichmentMetadata

    interface AffiliateMetadata
}
