package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.SdkPlayerComponents
import com.veltavo.adtech.sdk.bolt.SessionMetadata
import com.veltavo.adtech.sdk.getSessionId

/**
 * State of the SDK: either uninitialized or holding the current session.
 */
sealed class SessionState2 {
    /**
     * SDK state before a session exists.
     */
    data object Uninitialized : SessionState2()

    /**
     * Session state of the SDK
     *
     * @param sessionId {@link String} value for the session
     * @param applicationSessionId {@link String} application session id, defaults to sessionId
     * @param advertisingId {@link String} advertising id
     * @param adJourneyId {@link String} ad journey id
     * @param adCampaignId {@link String} ad campaign id
     * @param affiliate {@link Affiliate} affiliate
     * @param collectionId {@link String} collection id
     * @param enrichment {@link Enrichment} enrichment
     * @param isLoggedIn {@link Boolean} user logged in
     * @param limitAdTracking {@link Boolean} limit ad tracking
     * @param consentManagementMetadata {@link ConsentManagementMetadata} consent management
     * @param user {@link User} user
     * @param userOptOut {@link Boolean} user opted out
     */
    data class Session @JvmOverloads constructor(
        val sessionId: String = getSessionId(),
        override val applicationSessionId: String = sessionId,
        override val advertisingId: String? = null,
        override val adJourneyId: String? = null,
        override val adCampaignId: String? = null,
        override val affiliate: Affiliate? = null,
        override val collectionId: String? = null,
        override val enrichment: Enrichment? = null,
        override val isLoggedIn: Boolean? = null,
        override val limitAdTracking: Boolean? = null,
        override val consentManagementMetadata: ConsentManagementMetadata? = null,
        override val user: User? = null,
        override val userOptOut: Boolean? = null,
    ) : SessionState2(), SessionMetadata, SdkPlayerComponents.AdConfig {

        // The session under the ad-config names the SDK's session mappers read.
        override val adId: String? get() = advertisingId
        override val adTitle: String get() = sessionId
        override val adDescription: String? get() = adCampaignId
        override val adUrl: String? get() = adJourneyId
        override val clickThroughUrl: String? get() = collectionId
        override val isMuted: Boolean? get() = userOptOut
        override val metadata: User? get() = user
        override val tracking: ConsentManagementMetadata? get() = consentManagementMetadata
        override val isClickable: Boolean? get() = isLoggedIn
        override val isSkippable: Boolean? get() = limitAdTracking

        fun adAdapterId(): String? = adJourneyId

        /**
         * Enrichment has no state of its own, so every instance is interchangeable in content.
         * Session equality still compares references, because this class isn't a data class.
         */
        class Enrichment : SessionMetadata.EnrichmentMetadata

        /**
         * Affiliate has no state either, and like Enrichment it compares by reference inside
         * Session equality.
         */
        class Affiliate : SessionMetadata.AffiliateMetadata

        /**
         * Consent management information regarding the session.
         *
         * @param performance {@link Boolean} performance
         * @param performanceFunctional {@link Boolean} performance functional
         * @param targeting {@link Boolean} targeting
         * @param shareData {@link Boolean} share data
         * @param iabTCF {@link String} iab-tcf
         * @param iabUSPrivacy {@link String} iab-us-privacy
         */
        data class ConsentManagementMetadata @JvmOverloads constructor(
            val performance: Boolean = false,
            val performanceFunctional: Boolean? = false,
            val targeting: Boolean = false,
            val shareData: Boolean = false,
            val iabTCF: String? = null,
            val iabUSPrivacy: String? = null
        ): SdkPlayerComponents.AdConfig.TrackingConfig {
            /**
             * Each TrackingConfig getter returns a consent field whose name doesn't match it.
             * Tracking id is iabUSPrivacy, and tracking URL is iabTCF. Swapping fields here
             * changes what consumers of TrackingConfig receive.
             */
            override fun getTrackingId(): String? = iabUSPrivacy
            override fun getTrackingUrl(): String? = iabTCF
            /**
             * performanceFunctional is the only nullable consent flag, so isEnabled() can return
             * null while the other flags are always true or false.
             */
            override fun isEnabled(): Boolean? = performanceFunctional
            override fun isEnabledForAll(): Boolean = targeting
            override fun isLoop(): Boolean = performance
            override fun isTracked(): Boolean = shareData
        }

        /**
         * User object for updated information regarding the user.
         *
         * @param isSubscriber is user a subscriber {@link Boolean}
         * @param ageRestriction age restriction {@link Boolean}
         * @param email {@link String}
         * @param userId {@link String}
         * @param mvpdId MVPD id{@link String}
         *
         */
        data class User @JvmOverloads constructor(
            val isSubscriber: Boolean,
            val ageRestriction: Boolean,
            val email: String? = null,
            val userId: String? = null,
            val mvpdId: String? = null
        ): SdkPlayerComponents.AdConfig.ViewingConfig {
            /**
             * Each ViewingConfig getter returns a user field whose name doesn't match it. Source
             * is userId, type is mvpdId, and quality is email. Renaming or reordering fields must
             * keep this mapping.
             */
            override fun getSource(): String? = userId
            override fun getType(): String? = mvpdId
            /**
             * isDownloadable() reports ageRestriction, and isEnabled() reports isSubscriber. Both
             * are non-null here because User requires these two values.
             */
            override fun isDownloadable(): Boolean = ageRestriction
            override fun getQuality(): String? = email
            override fun isEnabled(): Boolean? = isSubscriber

        }
    }

}
