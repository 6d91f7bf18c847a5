package com.veltavo.adtech.sdk.serversidead

import com.ralranex.adtech.ad.ui.ServerSideAdOverlayConfig

/**
 * The server-side ad overlay's config from the SDK's switches. The "learn more" button is the ad's
 * click-through, so it shows only when both are on; SSAI ads have no skip button, and the ad
 * counter is the overlay's progress through the break.
 */
@Suppress("UNUSED_PARAMETER")
internal fun createServerSideOverlay(
    adBadgeEnabled: Boolean,
    countdownEnabled: Boolean,
    learnMoreEnabled: Boolean,
    skipButtonEnabled: Boolean,
    progressBarEnabled: Boolean,
    clickThroughEnabled: Boolean,
): ServerSideAdOverlayConfig = ServerSideAdOverlayConfig(
    isLearnMoreEnabled = learnMoreEnabled && clickThroughEnabled,
    isAdTimerEnabled = countdownEnabled,
    isAdBadgeEnabled = adBadgeEnabled,
    isAdCounterEnabled = progressBarEnabled,
)
