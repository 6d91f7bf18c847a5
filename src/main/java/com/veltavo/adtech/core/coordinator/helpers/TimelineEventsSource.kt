/*
 * Publishes the current timeline as a replaying stream: sessions from loaded-metadata events and
 * timeline data from module output are merged into a BehaviorSubject that starts out holding an
 * empty timeline.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.TimelineEventData
import io.reactivex.Observable

internal class TimelineEventsSource(
    inputEvents: Observable<PlayerEvent>,
    moduleOutputEvents: Observable<Any>
) : TimelineSource {
    /**
     * Late subscribers get the latest timeline at once, or the empty one before any has arrived.
     */
    private val subject = io.reactivex.subjects.BehaviorSubject.create<Timeline2>()
    override fun observeTimeline(): Observable<Timeline2> = subject

    private val timeline = inputEvents.ofType(PlayerEvent.LoadedMetadata::class.java)
        .filter { it.session != null }
        .map { it.session }

    init {
        Observable.merge(timeline, moduleOutputEvents.ofType(TimelineEventData::class.java))
            .startWith(Timeline2.EMPTY)
            .subscribe(subject)
    }
}
