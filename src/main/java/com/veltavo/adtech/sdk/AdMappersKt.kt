/*
 * Converts ad configs into SessionMetadata in two ways: toAdModel converts a single value, and
 * mapFlow wraps an upstream StateFlow so that each value passes through MappingCollector and the
 * results are held in a new StateFlow.
 */
package com.veltavo.adtech.sdk

import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Copies each field across directly. When tracking or metadata is null, the matching nested object
 * is null too, and isSubscriber becomes false when isEnabled() returns null.
 */
internal fun SdkPlayerComponents.AdConfig.toAdModel(): SessionMetadata = SessionMetadata(
    sessionId = adTitle,
    advertisingId = adId,
    adCampaignId = adDescription,
    adJourneyId = adUrl,
    isLoggedIn = isClickable,
    limitAdTracking = isSkippable,
    consentManagementMetadata = tracking?.run {
        ConsentManagementMetadata(
            performance = isLoop(),
            performanceFunctional = isEnabled(),
            targeting = isEnabledForAll(),
            shareData = isTracked(),
            iabTCF = getTrackingUrl(),
            iabUSPrivacy = getTrackingId()
        )
    },
    collectionId = clickThroughUrl,
    user = metadata?.run {
        User(
            isSubscriber = isEnabled() ?: false,
            ageRestriction = isDownloadable(),
            email = getQuality(),
            userId = getSource()
        )
    },
    userOptOut = isMuted
)

/**
 * Maps a state flow of SdkPlayerComponents.AdConfig to a state flow of SessionMetadata
 * using a MappingCollector, shared in the given scope with null as the initial value.
 */
internal fun StateFlow<SdkPlayerComponents.AdConfig?>.mapFlow(
    sdkCoroutineScope: CoroutineScope
): StateFlow<SessionMetadata?> {
    val upstream = this
    // Each collection of this flow starts its own collection of upstream and maps every value on
    // the way.
    val flowStream = object : Flow<SessionMetadata?> {
        override suspend fun collect(collector: FlowCollector<SessionMetadata?>) {
            upstream.collect(MappingCollector(collector))
        }
    }
    // Eagerly starts collecting in sdkCoroutineScope right away, so the result reads null until
    // the first mapped value arrives.
    return flowStream.stateIn(sdkCoroutineScope, SharingStarted.Eagerly, null)
}
