package com.veltavo.player.timeline

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.isFallback
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.config.ConfigFlags
import io.reactivex.subjects.BehaviorSubject

/**
 * An implementation of [PlayerTimeConverter]. Here, assumption is made that the player provides position in such a
 * way that with the presence of [Chapter]s it always takes their time into account. This may be useful for the
 * consumers who want to get/set the player position without calculating the time themselves.
 *
 * Vocabulary: Follows [PlayerTimeConverter]
 */
public class ContentTimeConverter(eventConsumer: PlayerEvents) : PlayerTimeConverter {
    /**
     * Set only when a StreamLoadedEvent arrives. It blocks toPlayerTime but not toStreamTime, so
     * the two directions can disagree on fallback streams.
     */
    private var isFallback: Boolean = false
    private val timelineSubject = BehaviorSubject.create<Timeline>()
    private val playheadSubject = BehaviorSubject.create<Long>()
    private val liveStateSubject = BehaviorSubject.create<Boolean>()

    init {
        eventConsumer.timelineUpdateObservable
            .map { it.timeline }
            .subscribe(timelineSubject)

        eventConsumer.playbackProgressObservable
            .map { it.playheadData.streamPlayheadMs }
            .subscribe(playheadSubject)

        // Live state comes from whichever of these two events arrived last. A later
        // PlaybackInfoResolutionEndEvent can override the value taken from StreamLoadedEvent.
        eventConsumer.playbackStateEventsObservable
            .filter {
                it is PlayerEvent.PlaybackInfoResolutionEndEvent ||
                    it is PlayerEvent.StreamLoadedEvent
            }
            .map { event ->
                when (event) {
                    is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                        event.playable?.getStreamMode(StreamInfo.Type.PRIMARY)?.isLiveContent
                    }
                    else -> {
                        val streamInfo = (event as PlayerEvent.StreamLoadedEvent).streamInfo
                        this.isFallback = streamInfo.isFallback()
                        streamInfo.streamMode.isLiveContent
                    }
                }
            }
            .subscribe(liveStateSubject)
    }

    /**
     * Conversion happens only when the config flag is enabled and a timeline is known; otherwise
     * timeMs passes through.
     */
    override fun toStreamTime(timeMs: Long, timeline: Timeline?) = (timeline ?: timelineSubject.value)
        ?.takeIf { ConfigFlags.enabled }
        ?.let { subtractNonChapterTime(timeMs, it) }
        ?: timeMs

    override fun toPlayerTime(timeMs: Long, timeline: Timeline?) = (timeline ?: timelineSubject.value)
        ?.takeIf { isFallback.not() && ConfigFlags.enabled }
        ?.let { addNonChapterTime(timeMs, it) }
        ?: timeMs

    public fun subtractNonChapterTime(timeMs: Long, timeline: Timeline): Long {
        // Live content is never adjusted, in either direction.
        if (liveStateSubject.value == true) {
            return timeMs
        }

        // This relies on children being ordered by startTime, because takeWhile stops at the first
        // range starting at or after timeMs. For example, with non-chapter ranges 0–10000 and
        // 60000–70000 and timeMs 65000: 10000 + 5000 = 15000 is removed, giving 50000.
        val timeInChaptersMs = timeline.children
            .asSequence()
            .filter { it !is Chapter }
            .takeWhile { it.startTime < timeMs }
            .sumOf {
                if (it.endTime <= timeMs) {
                    it.duration
                } else {
                    timeMs - it.startTime
                }
            }

        return timeMs - timeInChaptersMs
    }

    public fun addNonChapterTime(timeMs: Long, timeline: Timeline): Long {
        if (liveStateSubject.value == true) {
            return timeMs
        }

        // For example, with the same ranges and timeMs 20000: the first range starts at 0 < 20000,
        // giving 30000. The next range starts at 60000, which is not below 30000, so the result is
        // 30000.
        var playerTimeMs = timeMs
        // Each non-chapter range starting before the time accumulated so far shifts it by its duration
        for (range in timeline.children.asSequence().filter { it !is Chapter }) {
            if (range.startTime < playerTimeMs) {
                playerTimeMs += range.duration
            } else {
                return playerTimeMs
            }
        }

        return playerTimeMs
    }

    private companion object
}
