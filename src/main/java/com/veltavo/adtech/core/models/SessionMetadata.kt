package com.veltavo.adtech.core.models

/**
 * Contains information that the player passes to the AdTech component
 *
 * @property advertisingId id representing a device for advertising
 * @property adJourneyId id of the ad journey
 * @property adCampaignId indicates the ad campaign
 * @property collectionId represents the id of the collection
 * @property isLoggedIn indicates if the user is logged in
 * @property limitAdTracking indicates if ad tracking should be limited
 * @property consentManagementMetadata is for describing consents given by the user
 * @property sessionId id of the session
 * @property user indicates the user that the request is for
 * @property userOptOut indicates whether the user associated with the request has opted out of ad tracking.
 */
data class SessionMetadata(
    val advertisingId: String? = null,
    val adJourneyId: String? = null,
    val adCampaignId: String? = null,
    val collectionId: String? = null,
    val isLoggedIn: Boolean? = null,
    val limitAdTracking: Boolean? = null,
    val consentManagementMetadata: ConsentManagementMetadata? = null,
    val sessionId: String = generateSessionId(),
    val user: User? = null,
    val userOptOut: Boolean? = null
) {
    /**
     * DEFAULT is built only once, so its sessionId is generated a single time and shared by every
     * use of DEFAULT, while each SessionMetadata() call gets a fresh id.
     */
    companion object {
        /**
         * Every other field is null here, so nothing about the user or consent is known.
         */
        val DEFAULT = SessionMetadata()
    }
}
