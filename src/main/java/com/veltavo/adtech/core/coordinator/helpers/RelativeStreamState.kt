package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

/**
 * Extended stream state that includes information about ad context.
 */
interface RelativeStreamState : PlaybackPosition2 {
    /**
     * Information about the ad context that is occurring "now"
     */
    val timelineContext: AdPosition

    /**
     * Gets information about the next upcoming ad break.
     * `null` if there is no upcoming ad break in the timeline.
     */
    val upcomingAdBreakStartState: AdBreakInfo2?

    /**
     * Returns whether the player is currently in fullscreen mode.
     */
    val isFullScreen: Boolean

    /**
     * Gets the current closed caption settings.
     */
    val closedCaptions: ClosedCaptionSettings

    /**
     * Gets the current audio language.
     */
    val audioLanguage: String

    /**
     * Returns the current video resolution dimensions.
     */
    val videoResolution: PlayerDimensions
}
