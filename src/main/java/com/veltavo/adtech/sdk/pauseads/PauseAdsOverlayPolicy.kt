package com.veltavo.adtech.sdk.pauseads

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Overlay policy for the Pause Ads overlay.
 *
 * Defines which other overlays can be visible alongside the Pause Ads overlay.
 *
 * @property canBeVisibleWith Set of overlay IDs that can be visible with this overlay
 * @property prohibitedPlaybackApis Set of prohibited playback APIs
 * @property priority Overlay priority
 */
data class PauseAdsOverlayPolicy(
    override val canBeVisibleWith: Set<String> =
        setOf("player_controls", "age_rating_overlay", "ratings-advisory-overlay"),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 110
) : OverlayPolicy {

    /**
     * A default policy allows visibility alongside the player controls and the two rating
     * overlays, prohibits no playback API, and has priority 110.
     */
    companion object {
        /**
         * Default policy instance.
         */
        val default: PauseAdsOverlayPolicy by lazy { createDefault() }

        private fun createDefault(): PauseAdsOverlayPolicy = PauseAdsOverlayPolicy()
    }
}
