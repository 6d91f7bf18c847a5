/*
 * Defines the overlay policy. It lets the overlay stay visible alongside the named overlays, and
 * it prohibits every playback API except PLAY and PAUSE.
 */
package com.veltavo.adtech.sdk.branelio

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class BraneLioPolicy(

    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "server_side_ad_overlay",
        "age_rating_overlay",
        "ratings-advisory-overlay",
    ),

    override val prohibitedPlaybackApis: Set<PlaybackApi> = PlaybackApi.entries.toSet() - setOf(
        PlaybackApi.PLAY,
        PlaybackApi.PAUSE
    ),

    override val priority: Int = 209,
) : OverlayPolicy {

    companion object {

        /**
         * Lazy, so one default policy is built on first use and shared.
         */
        private val DEFAULT: Lazy<BraneLioPolicy> = lazy { BraneLioPolicy() }

        internal fun getDefault(): BraneLioPolicy = DEFAULT.value
    }

}
