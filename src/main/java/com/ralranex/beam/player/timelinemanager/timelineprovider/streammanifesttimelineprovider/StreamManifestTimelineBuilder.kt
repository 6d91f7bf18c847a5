/*
 * Builds a timeline that covers a whole stream manifest as one undivided stretch: a root holding
 * one group holding one content span. All three share the first period's start and the manifest's
 * total duration, with no annotations and empty VAST data. The root also carries the manifest's
 * UTC anchor and is marked dynamic according to the manifest type. The static SSAI provider uses
 * it as its fallback, and the manifest-driven provider uses it for every update.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory.GroupChildren
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory.RootChildren
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.isDynamic

class StreamManifestTimelineBuilder(
    private val rangeBuilder: TimelineFactory = TimelineFactory()
) {

    /**
     * Content spans get an empty annotation list, so nothing inside the stretch is marked as an ad
     * or other break.
     */
    private fun GroupChildren.addContent(startMs: StreamTime, durationMs: Duration) {
        addSpan(
            startTimeMs = startMs,
            durationMs = durationMs,
            annotations = emptyList(),
        )
    }

    private fun RootChildren.addTimeline(startMs: StreamTime, durationMs: Duration) {
        // The group and its span reuse the root's exact start and duration, so all three levels
        // cover the same range.
        addGroup(startMs, durationMs) {
            addContent(startMs, durationMs)
        }
    }

    fun buildTimeline(
        streamManifest: StreamManifest,
        streamManifestType: StreamManifestType,
    ): TimelineGroup? {
        // An empty period list yields null rather than a timeline, and callers publish that null
        // as it is.
        if (streamManifest.periods.isEmpty()) return null
        // Only the first period's start is read; the end comes solely from totalDurationMs. For
        // example, periods starting at 0 and 30000 with a total of 60000 give one span starting at
        // 0 lasting 60000.
        val startTimeMs = streamManifest.periods.first().startTimeMs
        val durationMs = streamManifest.totalDurationMs
        return rangeBuilder.createRoot(
            startTimeMs = startTimeMs,
            durationMs = durationMs,
            anchorUtcTimeMs = streamManifest.anchorUtcTimeMs,
            dynamic = streamManifestType.isDynamic,
            getData = { VastResponse.EMPTY },
        ) {
            addTimeline(startTimeMs, durationMs)
        }
    }

}
