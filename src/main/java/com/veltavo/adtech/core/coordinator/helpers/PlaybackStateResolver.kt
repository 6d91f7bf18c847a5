/*
 * Classifies a stream position as inside an ad, inside a chapter or outside both; ads take
 * precedence. Otherwise the last chapter start boundary at or before the position decides.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.AdPosition

internal fun resolvePlaybackState(streamPosition: Instant2, timelineInfo: Timeline2): AdPosition =
    locateAdPosition(streamPosition, timelineInfo.adBreaks)
        ?.run { AdPosition.InAd(adIndexInBreak, adBreakIndex, ad, adBreak) }
        ?: timelineInfo.events.findLast { it is TimelineEntry.BoundaryEvent && it.boundary == TimelineEntry.BoundaryEvent.Boundary.START && it.at <= streamPosition }
            ?.let { it as TimelineEntry.BoundaryEvent }
            ?.let {
                // A zero chapter duration is treated as open-ended; otherwise, e.g. a chapter
                // starting at 60s lasting 30s, position 95s is outside.
                if (streamPosition < it.at + it.chapter.duration || it.chapter.duration == Duration2(0))
                    AdPosition.InChapter(it.index, it.chapter)
                else
                    AdPosition.Outside
            }
        ?: AdPosition.Outside
