package com.veltavo.player.timeline

import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.core.ContentTime
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.toContentTime
import com.ralranex.beam.player.timelinemanager.common.extensions.toStreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import io.reactivex.subjects.BehaviorSubject

/**
 * An implementation of [PlayerTimeConverter]. Here, the caller can provide a playerTime into time managers
 * [StreamTime] which represents MainContent time in the stream - taking into account the inserted [Chapter]s present and
 * also the opposite.
 *
 * Vocabulary: Follows [PlayerTimeConverter]
 */
public class TimelineManagerTimeConverter(eventConsumer: PlayerEvents) : PlayerTimeConverter {

    /**
     * Holds the latest timeline group from the timeline manager. It is empty until the first
     * update, and while empty both conversions return the input unchanged.
     */
    private val timelineSubject = BehaviorSubject.create<TimelineGroup>()
    private val playbackProgressSubject = BehaviorSubject.create<StreamTime>()

    init {
        eventConsumer
            .timelineManagerTimelineUpdateObservable
            .map { it.timelineManagerTimeline }
            .subscribe(timelineSubject)

        eventConsumer
            .playbackProgressObservable
            .map {
                StreamTime(it.playheadData.streamPlayheadMs)
            }.subscribe(playbackProgressSubject)
    }

    /**
     * The timeline argument is not used here; the conversion always reads the last received
     * timeline group. A player position is treated as StreamTime and converted to ContentTime.
     */
    override fun toStreamTime(timeMs: Long, timeline: Timeline?): Long = timelineSubject.value?.let { timelineGroup ->
        StreamTime(timeMs).toContentTime(timelineGroup).timeMs
    } ?: timeMs

    /**
     * The reverse direction: ContentTime is mapped back to StreamTime with the same last received
     * timeline group.
     */
    override fun toPlayerTime(timeMs: Long, timeline: Timeline?): Long = timelineSubject.value?.let { timelineGroup ->
        ContentTime(timeMs).toStreamTime(timelineGroup).timeMs
    } ?: timeMs

    private companion object
}
