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
 * A null tracking or metadata config gives null consent metadata or a null user, not an empty
 * object.
 */
internal fun SdkPlayerComponents.AdConfig.toAdModel(): SessionMetadata = SessionMetadata(
    streamTitle = adTitle,
    streamId = adId,
    streamDescription = adDescription,
    streamUrl = adUrl,
    isClickable = isClickable,
    isSkippable = isSkippable,
    consentManagementMetadata = tracking?.run {
        // Field names do not line up one to one; see TrackingConfig for which source flag feeds
        // each consent flag.
        ConsentManagementMetadata(
            canTrack = isLoop,
            canShare = enabled,
            isEuUser = isEnabledForAll,
            hasInAppConsent = isTracked,
            trackingUrl = trackingUrl,
            trackingId = trackingId
        )
    },
    clickThrough = clickThroughUrl,
    user = metadata?.run {
        User(
            isSubscriber = isEnabled ?: false,
            isDownloadable = isDownloadable,
            quality = quality,
            source = source
        )
    },
    isMuted = isMuted
)

/**
 * Maps a state flow of SdkPlayerComponents.AdConfig to a state flow of SessionMetadata
 * using a MappingCollector, shared in the given scope with null as the initial value.
 */
internal fun StateFlow<SdkPlayerComponents.AdConfig?>.mapFlow(
    sdkCoroutineScope: CoroutineScope
): StateFlow<SessionMetadata?> {
    val upstream = this
    // Each collector of this flow subscribes to the upstream state flow separately and maps every
    // config it receives.
    val flowStream = object : Flow<SessionMetadata?> {
        override suspend fun collect(collector: FlowCollector<SessionMetadata?>) {
            upstream.collect(MappingCollector(collector))
        }
    }
    // Subscribers see null until the first mapped value arrives.
    return flowStream.stateIn(sdkCoroutineScope, SharingStarted.c(), null)
}
