package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.extensions.intervalObservable
import com.veltavo.adtech.common.extensions.withLatestSecond
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferingEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PauseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PlayEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.SeekedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.SeekingEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.ContentEventMapper
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import io.reactivex.Observable

/**
 * The content actions of one stream (see transformEvents): start, resume, chapter and ad break
 * segments with their heartbeats, seeks and completion.
 */
internal fun Observable<BaseEvent>.contentEvents(
    adBreaks: List<AdBreak2>,
    mapper: ContentEventMapper,
    progressHeartbeatStep: Duration2
): Observable<EventStreamAction> = transformEvents(this, adBreaks, mapper, progressHeartbeatStep)

/**
 * The ad playhead actions of the ad break these events start with (see progressEvents).
 */
internal fun Observable<BaseEvent>.withAdBreakHeartbeat(
    progressHeartbeatStep: Duration2,
    mapper: ContentEventMapper,
    schedulerProvider: SchedulerProvider2
): Observable<EventStreamAction> = progressEvents(this, progressHeartbeatStep, mapper, schedulerProvider)

/**
 * The playback actions of the chapter these events start with: a PROGRESS action every step,
 * at the position of the latest content event (isPaused while the viewer has paused), and the
 * pause, buffer and seek starts and stops as they come. Runs until the caller replaces it
 * with the next segment's stream.
 */
internal fun Observable<BaseEvent>.withChapterHeartbeat(
    progressHeartbeatStep: Duration2,
    mapper: ContentEventMapper,
    schedulerProvider: SchedulerProvider2
): Observable<EventStreamAction> {
    val steps = filter { it is ContentEvent && it is StreamEventInfo }
        .scan(ChapterStep(null, false, emptyList())) { step, event -> step.next(event, mapper) }
        .skip(1)
        .share()

    val heartbeat = progressHeartbeatStep.intervalObservable(schedulerProvider.computation2())
        .withLatestSecond(steps)
        .map { step ->
            mapper.createStreamEvent(
                StreamEndEvent.Action.PROGRESS,
                step.event as ContentEvent,
                (step.event as StreamEventInfo).time,
                step.paused
            )
        }

    return steps.concatMapIterable { it.actions }.mergeWith(heartbeat)
}

private class ChapterStep(val event: BaseEvent?, val paused: Boolean, val actions: List<EventStreamAction>)

private fun ChapterStep.next(event: BaseEvent, mapper: ContentEventMapper): ChapterStep {
    fun action(type: StreamEndEvent.Action, paused: Boolean) =
        listOf(mapper.createStreamEvent(type, event as ContentEvent, (event as StreamEventInfo).time, paused))

    return when {
        event is PauseEvent && !paused -> ChapterStep(event, true, action(StreamEndEvent.Action.PAUSE_START, true))
        event is PlayEvent && paused -> ChapterStep(event, false, action(StreamEndEvent.Action.PAUSE_STOP, false))
        event is BufferingEvent -> ChapterStep(event, paused, action(StreamEndEvent.Action.BUFFER_START, true))
        event is BufferedEvent -> ChapterStep(event, paused, action(StreamEndEvent.Action.BUFFER_STOP, paused))
        event is SeekingEvent -> ChapterStep(event, paused, action(StreamEndEvent.Action.SEEK_START, true))
        event is SeekedEvent -> ChapterStep(event, paused, action(StreamEndEvent.Action.SEEK_STOP, paused))
        else -> ChapterStep(event, paused, emptyList())
    }
}
