/*
 * Holds the starting BrainState for before any real playback data exists: an empty timeline, no
 * entries, not playing or seeking, and positions set to Long.MIN_VALUE, which sits below any real
 * position.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.helpers.StreamStateImpl as StreamState
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.modules.events.AdPosition

internal object BrainStateDefaults {
    /**
     * Built once, when the object is first used; every field is a val, so a changed state has to
     * come from a data class copy.
     */
    val defaultState = BrainState(
        playheadEvent = object : PlayheadEvent {
            override val pdt: TimeUtils = TimeUtils(0L)
            // Long.MIN_VALUE marks that no playhead position has been seen yet; the stream
            // position uses the same value, while the content position starts at 0.
            override val position: Instant2 = Instant2(Long.MIN_VALUE)
        },
        streamState = StreamState(
            streamTime = streamSnapshot(
                streamPosition = Instant2(Long.MIN_VALUE),
                contentPosition = Instant2(0L),
                contentDuration = Duration2(0L),
                streamDuration = Duration2(0L),
                programDateTime = TimeUtils(0L)
            ),
            timelineContext = AdPosition.InChapter(
                chapterIndex = -1,
                chapter = Chapter2(
                    timeOffset = Instant2(Long.MIN_VALUE),
                    duration = Duration2(0L)
                )
            ),
            upcomingAdBreakStartState = null,
            isFullScreen = false,
            closedCaptions = ClosedCaptionSettings(enabled = false, languageCode = ""),
            audioLanguage = "",
            videoResolution = PlayerDimensions(0, 0),
        ),
        timelineState = TimelineState.EMPTY,
        isPlaying = false,
        isSeeking = false,
        timelineHorizon = Instant2(0L),
        isValidWindow = false,
        timelineEntries = emptyList(),
        streamEndTimelineEntries = emptyList(),
        timelineSearchFromIndex = 0,
    )
}
