package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

/**
 * Implementation of [RelativeStreamState].
 *
 * Wraps a base [PlaybackPosition2] with additional coordinator-specific state.
 */
data class StreamStateImpl(
    private val streamTime: PlaybackPosition2,
    override val timelineContext: AdPosition,
    override val upcomingAdBreakStartState: AdBreakInfo2?,
    override val isFullScreen: Boolean,
    override val closedCaptions: ClosedCaptionSettings,
    override val audioLanguage: String,
    override val videoResolution: PlayerDimensions
) : RelativeStreamState, PlaybackPosition2 by streamTime
