/*
 * Caches the latest timeline from player events and answers whether a time falls inside one of its
 * ad breaks. The constructor subscribes to timeline updates, so lookups read only the newest
 * timeline.
 */
package com.veltavo.player.timeline

import androidx.annotation.WorkerThread
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Timeline
import io.reactivex.subjects.BehaviorSubject

/**
 * Utility to tracks Ad breaks based on the subject.
 */
public class AdBreakTracker(eventConsumer: PlayerEvents) {
    private val timelineSubject = BehaviorSubject.create<Timeline>()

    init {
        eventConsumer.timelineUpdateObservable
            .map { it.timeline }
            .subscribe(timelineSubject)
    }

    @WorkerThread
    public fun findAdBreakAt(timeMs: Long): AdBreak? {
        // Before any timeline arrives, no ad break is found.
        val timeline = timelineSubject.value ?: return null
        // The end is exclusive: a break from 1000 to 2000 matches 1000 but not 2000, and on
        // overlap the first listed break wins.
        return timeline.adBreaks
            .firstOrNull { timeMs in it.startTime until it.endTime }
    }

    @WorkerThread
    public fun isInAdBreak(timeMs: Long): Boolean {
        return findAdBreakAt(timeMs) != null
    }
}
