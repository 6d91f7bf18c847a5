/*
 * Overlays a separate set of positions onto an existing RelativeStreamState. The five position and
 * duration values are copied from streamTime when the object is created. Ad context and playback
 * settings are read through from relativeStreamState on each access. createRelativeEntryEvent uses
 * this to give event factories times measured from a timeline entry while all other state stays
 * live.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.Pdt as ProgramDateTime
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

/**
 * Combines the playback state of [relativeStreamState] with the positions of [streamTime],
 * which are captured once at construction.
 */
internal data class RelativeStreamStateImpl(
    private val relativeStreamState: RelativeStreamState,
    private val streamTime: PlaybackPosition2
) : PlaybackPosition2, RelativeStreamState {
    /**
     * Stored as initialized fields, so later changes to streamTime are not seen.
     */
    override val streamPosition: Instant2 = streamTime.streamPosition

    override val contentPosition: Instant2 = streamTime.contentPosition

    override val streamDuration: Duration2 = streamTime.streamDuration

    override val contentDuration: Duration2 = streamTime.contentDuration

    override val totalDuration: Long = streamTime.totalDuration

    /**
     * Each getter reads the wrapped state again, so these values follow it. As a data class,
     * equality compares only the two constructor properties.
     */
    override val timelineContext: AdPosition
        get() = relativeStreamState.timelineContext

    override val upcomingAdBreakStartState: AdBreakInfo2?
        get() = relativeStreamState.upcomingAdBreakStartState

    override val isFullScreen: Boolean
        get() = relativeStreamState.isFullScreen

    override val closedCaptions: ClosedCaptionSettings
        get() = relativeStreamState.closedCaptions

    override val audioLanguage: String
        get() = relativeStreamState.audioLanguage

    override val videoResolution: PlayerDimensions
        get() = relativeStreamState.videoResolution
}
