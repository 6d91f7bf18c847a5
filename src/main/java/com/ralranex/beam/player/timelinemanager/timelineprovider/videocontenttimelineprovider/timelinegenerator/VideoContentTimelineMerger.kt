package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.toStreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.Skip
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineRoot
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineSpan
import com.ralranex.beam.player.timelinemanager.common.models.timeline.UpNextItem
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoContentItem
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoPeriod
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.extensions.isBetween
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.extensions.isPeriodInRange
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.extensions.itemSpan

class VideoContentTimelineMerger(
    private val rangeBuilder: TimelineFactory = TimelineFactory(),
) {
    private fun collectItems(
        timelineRoot: TimelineRoot,
        startTimeMs: StreamTime,
        endTimeMs: StreamTime,
        videoPeriods: List<VideoPeriod>,
    ): List<Any> {
        return videoPeriods
            .flatMap { videoPeriod ->
                videoPeriod.items.filter { item ->
                    item.isBetween(timelineRoot, startTimeMs, endTimeMs)
                }
            }
            .toTimelineItems(timelineRoot, startTimeMs, endTimeMs)
    }

    private fun List<VideoContentItem>.toTimelineItems(
        timelineRoot: TimelineRoot,
        startTimeMs: StreamTime,
        endTimeMs: StreamTime,
    ): List<Any> {
        return map { item ->
            //Handle item start before range start
            //ignore endtime for item since we are setting it relative to start
            val calculatedItemStart = item.startTimeMs.toStreamTime(timelineRoot)
            // Items that begin before the range are clamped to its start, but keep their full
            // span, so they may extend past the range end.
            val itemStartTime = if (calculatedItemStart < startTimeMs) startTimeMs else calculatedItemStart

            when (item.type) {
                VideoContentItem.ItemType.SKIP ->
                    Skip(
                        itemStartTime,
                        item.itemSpan(),
                        item.secondaryType,
                        item.label,
                    )

                VideoContentItem.ItemType.UP_NEXT ->
                    UpNextItem(
                        itemStartTime,
                        item.itemSpan(),
                        item.secondaryType,
                        item.label,
                    )
            }
        }
    }

    private fun addMainSegment(
        child: TimelineFactory.GroupChildren,
        timelineRoot: TimelineRoot,
        videoPeriods: List<VideoPeriod>,
        segmentStart: StreamTime,
        segmentEnd: StreamTime,
    ) {
        val mainSegmentItems = collectItems(
            timelineRoot = timelineRoot,
            startTimeMs = segmentStart,
            endTimeMs = segmentEnd,
            videoPeriods = videoPeriods,
        )

        child.addSpan(
            startTimeMs = segmentStart,
            durationMs = segmentEnd - segmentStart,
            annotations = mainSegmentItems,
        )
    }

    private fun addPromoSegment(
        child: TimelineFactory.GroupChildren,
        timelineRoot: TimelineRoot,
        segment: VideoPeriod,
        segmentStart: StreamTime,
        segmentEnd: StreamTime,
    ) {
        // Promo items are not filtered by isBetween, so every item of the promo period is emitted,
        // clamped to the segment start.
        val promoSegmentItems = segment.items.toTimelineItems(
            timelineRoot = timelineRoot,
            startTimeMs = segmentStart,
            endTimeMs = segmentEnd,
        )

        child.addMarker(
            startTimeMs = segmentStart,
            durationMs = segmentEnd - segmentStart,
            annotations = promoSegmentItems,
        )
    }

    /**
     * Takes in a list of video periods marked as main or promo segments and adds the ones
     * that fall within the given chapter range, ordered by start time. Main periods and the
     * gaps between periods are added as spans, promo periods are added as markers.
     */
    private fun addSegments(
        child: TimelineFactory.GroupChildren,
        timelineRoot: TimelineRoot,
        timelineGroup: ChapterRange,
        videoPeriods: List<VideoPeriod>,
    ) {
        val filteredVideoPeriods =
            videoPeriods.filter { segment ->
                //range is a chapter group range
                segment.isPeriodInRange(timelineGroup)
            }.sortedBy { it.startTimeMs }

        // Start tracking position from range start
        var currentTime = timelineGroup.start

        //Create marker based off the start time of the video period and the given item list
        filteredVideoPeriods.forEach { segment ->
            val calculatedSegmentStart =
                segment.startTimeMs.toStreamTime(timelineRoot)
            //If the calculated segment start is before the start of the group, set it to the group start.
            val segmentStart = if (calculatedSegmentStart < timelineGroup.start) {
                timelineGroup.start
            } else {
                calculatedSegmentStart
            }

            // adding main segment before the current period
            if (segmentStart > currentTime) {
                // Fills the gap between the previous period and this one with main content. All
                // periods are passed in, so items from any period falling in the gap are included.
                addMainSegment(
                    child = child,
                    timelineRoot = timelineRoot,
                    videoPeriods = videoPeriods,
                    segmentStart = currentTime,
                    segmentEnd = segmentStart,
                )
            }

            // The end is measured from the clamped start, so a period clamped to the group start
            // keeps its full duration and is not shortened.
            val segmentEnd = segmentStart + segment.durationMs

            when (segment.periodType) {
                VideoPeriod.PeriodType.PROMO -> {
                    addPromoSegment(
                        child = child,
                        timelineRoot = timelineRoot,
                        segment = segment,
                        segmentStart = segmentStart,
                        segmentEnd = segmentEnd,
                    )
                }

                VideoPeriod.PeriodType.MAIN -> {
                    addMainSegment(
                        child = child,
                        timelineRoot = timelineRoot,
                        videoPeriods = videoPeriods,
                        segmentStart = segmentStart,
                        segmentEnd = segmentEnd,
                    )
                }
            }
            // Tracks the end of the last emitted segment, so the next gap or the trailing span
            // starts there. Overlapping periods leave currentTime behind, and no gap is emitted
            // for them.
            currentTime = segmentStart + segment.durationMs
        }

        //adding main segment after the last period
        if (currentTime < timelineGroup.end) {
            addMainSegment(
                child = child,
                timelineRoot = timelineRoot,
                videoPeriods = videoPeriods,
                segmentStart = currentTime,
                segmentEnd = timelineGroup.end,
            )
        }
    }

    private fun addTimelineGroup(
        timelineRoot: TimelineRoot,
        timelineGroup: ChapterRange,
        videoPeriods: List<VideoPeriod>,
        rangeRootBuilder: TimelineFactory.RootChildren,
    ) {
        // The rebuilt chapter keeps the original bounds, but its children are replaced by the
        // generated spans and markers.
        rangeRootBuilder.addGroup(timelineGroup.start, timelineGroup.duration) {
            addSegments(
                child = this,
                timelineRoot = timelineRoot,
                timelineGroup = timelineGroup,
                videoPeriods = videoPeriods,
            )
        }
    }

    /**
     *  Merges video period data from the stream metadata into an existing timeline root.
     *  Group ranges and spans are copied, chapter ranges are rebuilt with spans for main
     *  content and markers for promo periods, replacing their original children.
     *  Returns the given timeline root unchanged when there are no video periods.
     */
    fun mergePeriods(
        videoPeriods: List<VideoPeriod>,
        timelineRoot: TimelineRoot?,
    ): TimelineRoot? {
        // With no periods the input is returned as is, even when it is null, so no rebuild takes
        // place.
        if (videoPeriods.isEmpty()) {
            return timelineRoot
        }
        if (timelineRoot != null) {
            return rangeBuilder.createRoot(
                timelineRoot.start,
                timelineRoot.duration,
                timelineRoot.anchorUtcTimeMs,
                timelineRoot.isDynamic,
                timelineRoot.getData,
            ) {
                // Children keep their original order. Group ranges and spans are copied through,
                // and only chapter ranges are regenerated from the periods.
                timelineRoot.children.forEach { range ->
                    when (range) {
                        is GroupRange -> addAdBreakCopy(range)
                        is ChapterRange -> addTimelineGroup(
                            timelineRoot = timelineRoot,
                            timelineGroup = range,
                            videoPeriods = videoPeriods,
                            rangeRootBuilder = this,
                        )
                        is TimelineSpan -> addUnknownRange(range)
                    }
                }
            }
        }
        // Without a timeline there is nothing to merge the periods into, so they are discarded.
        return null
    }
}
