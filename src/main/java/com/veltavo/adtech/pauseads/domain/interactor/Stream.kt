/*
 * Groups the values a pause ad needs for one stream: whether pause ads are on, the chosen ad if
 * there is one, playback and stream identifiers, and a nested block of ad-request metadata.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.PauseAd

data class PauseAdStream(
    val pauseAdsEnabledForStream: Boolean,
    val pauseAd: PauseAd?,
    val pauseAdMetaData: PauseAdMetadata,
    val playbackId: String,
    val playbackStartType: ContentMetadata2,
    val videoId: String,
    val streamType: StreamType2,
    val streamProviderSessionId: String?,
    val clientStreamType: String?
) {
    /**
     * The request metadata is nested so it travels with its stream, and several fields are
     * nullable, so readers must handle their absence.
     */
    data class PauseAdMetadata(
        val freewheelDeviceId: String?,
        val playbackId: String,
        val sessionId: String,
        val editId: String,
        val adId: String?,
        val freewheelDeviceType: String,
        val iabUsbPrivacy: String?,
        val isLimitedAdTracking: Boolean?,
        val adBlockerDetected: Boolean?
    )
}
