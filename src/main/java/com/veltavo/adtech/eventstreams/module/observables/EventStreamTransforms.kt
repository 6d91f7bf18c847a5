/*
 * Turns the player's raw event stream into analytics stream actions by folding each event into a
 * MetaState and deciding, for each event, whether to start a new output stream. transformEvents
 * runs a scan whose reducer, reduceEvent, first refreshes the flags with updateState and then
 * hands off to handlers for chapter starts, ad break starts, seeks, resumes and mid-stream joins.
 * Each handler returns the next state plus either null, which leaves the current output stream
 * running, or a new stream, which switchMap swaps in while dropping the old one. A new stream
 * usually emits one-off actions first and then a chapter or ad break heartbeat. That heartbeat is
 * built over the same input events, with the triggering event prepended.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PdtAnchor
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.toOptional as box
import com.veltavo.adtech.common.elapsedSince
import com.veltavo.adtech.common.extensions.toObservable
import com.veltavo.adtech.common.filterNotNull
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdBreakEvent.AdBreakPodStarted
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.AdStreamEvent
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent.ChapterStartedEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferingEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.ContentEndedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PauseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PlayEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.StreamEndedEvent as PlayerStreamEndedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.SeekRequestEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.SeekedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.SeekingEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.ContentEventMapper
import com.veltavo.adtech.eventstreams.module.observables.PlaybackSegment.AdBreakSegment
import com.veltavo.adtech.eventstreams.module.observables.PlaybackSegment.ChapterSegment
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.COMPLETE
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.PAUSE_START
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.PAUSE_STOP
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.RESUME
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.SEEK_START
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.SEEK_STOP
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.START
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent.Action.STREAM_COMPLETE
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

/**
 * The seed carries no stream, so the filter in transformEvents drops it and nothing is emitted
 * before the first real event.
 */
private fun initialState(adBreaks: List<AdBreak2>): Pair<MetaState, Observable<EventStreamAction>?> {
    return MetaState(adBreaks) to null
}

/**
 * Output changes only on events whose handler returns a non-null stream; events that return null
 * keep whatever stream switchMap is currently subscribed to.
 */
internal fun transformEvents(
        inputEvents: Observable<BaseEvent>,
        adBreaks: List<AdBreak2>,
        mapper: ContentEventMapper,
        progressHeartbeatStep: Duration2,
        schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
): Observable<EventStreamAction> {
    // scan emits the seed and then one (state, stream) pair per event. Once nulls are filtered
    // out, switchMap unsubscribes from the previous stream whenever a newer one arrives, so at
    // most one returned stream is subscribed at a time.
    return inputEvents
            .scan(initialState(adBreaks)) { prevState, event ->
                reduceEvent(inputEvents, mapper, schedulerProvider, progressHeartbeatStep, prevState, event)
            }
            .filter { (_, stream) -> stream != null }
            .switchMap { (_, stream) -> stream!! }
}

/**
 * Branch order matters because the first matching case wins. The guards read the previous state,
 * while the handlers receive the already updated one.
 */
private fun reduceEvent(
        inputEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2,
        progressHeartbeatStep: Duration2,
        prevState: Pair<MetaState, Observable<EventStreamAction>?>,
        event: BaseEvent
): Pair<MetaState, Observable<EventStreamAction>?> {

    // Only the state half of the pair is needed, because the previous stream is already held by
    // switchMap.
    val (state) = prevState
    val newState = updateState(state, event)

    return when {
        event is ChapterStartedEvent -> onContentStart(newState, event, inputEvents, mapper, schedulerProvider)
        event is AdBreakPodStarted -> onAdBreakStart(newState, event, inputEvents, mapper, schedulerProvider)
        // Content end emits a single COMPLETE action, and because this replaces the running
        // stream, any heartbeat stops here.
        event is ContentEndedEvent -> newState to mapper.createStreamEvent(
                COMPLETE,
                event,
                event.time,
                false
        ).toObservable()
        // Marking the stream as completed is what later lets a seek emit SEEK_START, PAUSE_START
        // and SEEK_STOP. It also lets onPauseOrResume treat any chapter position as a fresh
        // segment.
        event is PlayerStreamEndedEvent -> newState.copy(isStreamCompleted = true) to mapper.createStreamEvent(
                STREAM_COMPLETE,
                event,
                event.time,
                false
        ).toObservable()
        // Only the first SeekingEvent of a seek is handled. Repeats that arrive while isSeeking is
        // set match none of the later branches and return null.
        !state.isSeeking && event is SeekingEvent -> onSeekStart(newState, event, mapper)
        // The first PlayEvent after a seek ends that seek, and onPauseOrResume clears isSeeking
        // and the stored seek destination.
        state.isSeeking && event is PlayEvent -> onPauseOrResume(state, newState, event, inputEvents, mapper, schedulerProvider)
        // SEEK_STOP is reported only after the stream has completed, which matches onSeekStart
        // emitting SEEK_START only in that case.
        state.isStreamCompleted && event is SeekedEvent -> newState to mapper.createStreamEvent(
                SEEK_STOP,
                event,
                event.time,
                true
        ).toObservable()
        // Handles joining mid-stream: the first PlayEvent with a position past zero starts
        // reporting for whatever segment it lands in. A PlayEvent at position zero falls through
        // to the later branches and only sets isStreamStarted.
        !state.isStreamStarted && event is PlayEvent && (event.time.streamPosition > Instant2(0)) -> onStreamPositionUpdate(
                newState,
                event,
                inputEvents,
                mapper,
                schedulerProvider
        )
        // Detects jumps that arrive without seek events by checking ordinary player events that
        // carry an ad position against the last reported segment.
        !state.isSeeking
                && event is PlayerEvent
                && event is AdStreamEvent
                && state.lastSegment != null -> {
            // A position that is not past the last segment's time range is normal progress inside
            // that segment and produces no new stream.
            if (event.time.streamPosition > state.lastSegment!!.timeRange) {
                val segment = event.adPosition.toAdBreakState()

                // A new stream starts only when the position maps to a different segment and has
                // moved more than one progressHeartbeatStep past that segment's range. As a
                // result, crossings close to a boundary are not treated as a seek.
                if (segment != null
                        && segment != state.lastSegment
                        && event.time.streamPosition > segment.timeRange.plus(progressHeartbeatStep)) {
                    onSeekEvent(newState, event, inputEvents, mapper, schedulerProvider)
                } else {
                    newState to null
                }
            } else {
                newState to null
            }
        }
        else -> newState to null
    }
}

/**
 * The flags are refreshed for every event before dispatch. isStreamStarted latches once a
 * PlayEvent is seen and is never cleared here.
 */
private fun updateState(state: MetaState, event: BaseEvent) = state.copy(
        isStreamStarted = event is PlayEvent || state.isStreamStarted,
        isPlaying = when {
            event is PauseEvent -> false
            event is PlayerStreamEndedEvent -> false
            event is PlayEvent -> true
            else -> state.isPlaying
        },
        isPaused = when {
            event is PauseEvent -> true
            event is SeekingEvent -> true
            event is BufferingEvent -> true
            // After seeking or buffering ends, the player counts as paused only if it was not
            // playing. For example, Pause, then Seeking, then Seeked leaves isPaused true, because
            // the pause already set isPlaying to false.
            event is SeekedEvent -> !state.isPlaying
            event is BufferedEvent -> !state.isPlaying
            event is PlayEvent -> false
            else -> state.isPaused
        },
        seekDestination = if (event is SeekRequestEvent) {
            object : PlaybackPosition2 {
                /**
                 * The total duration is the seek destination's elapsed time from an anchor that
                 * pairs the event's current total duration with its current stream position.
                 */
                override val totalDuration: Long = event.run {
                    seekDestination.elapsedSince(PdtAnchor(Pdt(time.totalDuration), time.streamPosition))
                }

                override val streamPosition: Instant2 = event.seekDestination

                /**
                 * The content position leaves out ad break time, computed against the ad breaks
                 * held in state.
                 */
                override val contentPosition: Instant2 = streamPosition.adjustForAdBreaks(state.adBreaks)

                override val streamDuration: Duration2 = event.time.streamDuration

                override val contentDuration: Duration2 = event.time.contentDuration
            }
        } else {
            state.seekDestination
        }
)

/**
 * Positions that are neither in an ad nor in a chapter give null, which callers treat as no
 * segment.
 */
private fun AdPosition.toAdBreakState() = when (this) {
    is AdPosition.InAd -> AdBreakSegment(adBreakIndex, adBreak)
    is AdPosition.InChapter -> ChapterSegment(chapterIndex, chapter)
    else -> null
}

/**
 * A repeated pod start for the same ad break index returns null, so the running ad break heartbeat
 * continues instead of restarting.
 */
private fun onAdBreakStart(
        state: MetaState,
        event: AdBreakPodStarted,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> = when (state.lastSegment) {
    is AdBreakSegment -> if (state.lastSegment.adBreakIndex != event.adBreakIndex) {
        val newState = state.copy(lastSegment = AdBreakSegment(event.adBreakIndex, event.adBreak))

        // The pod start event is prepended so the heartbeat sees it before any later input events.
        // The ad break heartbeat uses Duration2(3000L), shorter than the Duration2(10000L) used
        // for chapter heartbeats.
        newState to streamEvents
                .startWith(event as BaseEvent)
                .withAdBreakHeartbeat(Duration2(3000L), mapper, schedulerProvider)
    } else {
        state to null
    }
    else -> {
        val newState = state.copy(lastSegment = AdBreakSegment(event.adBreakIndex, event.adBreak))

        newState to streamEvents
                .startWith(event)
                .withAdBreakHeartbeat(Duration2(3000L), mapper, schedulerProvider)
    }
}

/**
 * A chapter start emits START for the first content of the session and RESUME for any later one,
 * followed by the chapter heartbeat. A repeated start for the same chapter index returns null.
 */
private fun onContentStart(
        state: MetaState,
        event: ChapterStartedEvent,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> = when (state.lastSegment) {
    is ChapterSegment -> if (state.lastSegment.chapterIndex != event.chapterIndex) {

        val type: StreamEndEvent.Action = if (state.isContentStarted) {
            RESUME
        } else {
            START
        }
        val startEvent = mapper.createStreamEvent(
                type,
                event,
                event.time,
                false
        )

        val newState = state.copy(
                isContentStarted = true,
                lastSegment = ChapterSegment(event.chapterIndex, event.chapter)
        )

        // concatWith subscribes to the heartbeat only after the start action has been emitted, so
        // the start action always comes first.
        newState to startEvent
                .toObservable()
                .concatWith(
                        streamEvents.startWith(event)
                                .withChapterHeartbeat(Duration2(10000L), mapper, schedulerProvider)
                )
    } else {
        state to null
    }
    else -> {

        val type: StreamEndEvent.Action = if (state.isContentStarted) {
            RESUME
        } else {
            START
        }
        val startEvent = mapper.createStreamEvent(
                type,
                event,
                event.time,
                false
        )

        val newState = state.copy(
                isContentStarted = true,
                lastSegment = ChapterSegment(event.chapterIndex, event.chapter)
        )

        newState to startEvent
                .toObservable()
                .concatWith(
                        streamEvents.startWith(event)
                                .withChapterHeartbeat(Duration2(10000L), mapper, schedulerProvider)
                )
    }
}

/**
 * Only a position strictly past the segment's time offset counts as a mid-stream join; a PlayEvent
 * exactly at the offset returns null.
 */
private fun onStreamPositionUpdate(
        state: MetaState,
        event: PlayEvent,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> = when (event.adPosition) {
    is AdPosition.InChapter -> if (event.adPosition.chapter.timeOffset < event.time.streamPosition) {
        // Joining inside a chapter counts as the start of content, so later chapter starts emit
        // RESUME rather than START.
        val newState = state.copy(
                isContentStarted = true,
                lastSegment = event.adPosition.toAdBreakState()
        )

        newState to mapper.createStreamEvent(
                START,
                event,
                event.time,
                false
        )
                .toObservable()
                .concatWith(
                        streamEvents
                                .startWith(event as BaseEvent)
                                .withChapterHeartbeat(Duration2(10000L), mapper, schedulerProvider)
                )
    } else {
        state to null
    }
    is AdPosition.InAd -> if (event.adPosition.adBreak.timeOffset < event.time.streamPosition) {
        // Joining inside an ad break emits no start action and leaves isContentStarted unchanged;
        // only the ad break heartbeat runs.
        val newState = state.copy(lastSegment = event.adPosition.toAdBreakState())
        newState to streamEvents
                .startWith(event)
                .withAdBreakHeartbeat(Duration2(3000L), mapper, schedulerProvider)
    } else {
        state to null
    }
    else -> state to null
}

/**
 * Called for the PlayEvent that ends a seek. previousState is the state from before updateState,
 * and it is needed because updateState has already set isPaused to false on state for this
 * PlayEvent.
 */
private fun onPauseOrResume(
        previousState: MetaState,
        state: MetaState,
        event: PlayEvent,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> {
    // Decides whether the landing point opens a new chapter segment; ad positions never do in this
    // handler.
    fun MetaState.resolveAdBreak(): PlaybackSegment? {
        return when (event.adPosition) {
            is AdPosition.InChapter -> when {
                // After the stream has completed, any chapter position counts as a new segment,
                // even the one reported last.
                isStreamCompleted -> event.adPosition.toAdBreakState()
                // Still within the chapter that was last started
                lastSegment is ChapterSegment &&
                        lastSegment.chapterIndex == event.adPosition
                        .chapterIndex &&
                        event.adPosition.chapter.timeOffset < event.time.streamPosition -> null
                // Landing past the start of a different chapter opens that chapter, while landing
                // at or before its time offset does not.
                event.adPosition
                        .chapter.timeOffset < event.time.streamPosition
                -> event.adPosition.toAdBreakState()
                else -> null
            }
            else -> null
        }
    }

    val segment = state.resolveAdBreak()
    return when (segment) {
        // With no new segment, something is reported only if content has started and the player
        // was paused before this event.
        null -> if (state.isContentStarted && previousState.isPaused) {
            when (event.adPosition) {
                is AdPosition.InAd -> if (state.seekDestination == null) {
                    null
                } else {
                    // Landing in an ad uses the stored seek destination as the time for both
                    // actions; without a stored destination nothing is emitted.
                    Observable.just(
                            mapper.createStreamEvent(
                                    PAUSE_STOP,
                                    event,
                                    state.seekDestination,
                                    false
                            ),
                            mapper.createStreamEvent(RESUME, event, state.seekDestination, false)
                    )
                }
                is AdPosition.InChapter -> if (event.adPosition
                                .chapter.timeOffset >= event.time.streamPosition &&
                        previousState.isPaused
                ) {
                    // Landing at or before a chapter's start only closes the pause, and no RESUME
                    // is emitted for that chapter here.
                    mapper.createStreamEvent(
                            PAUSE_STOP,
                            event,
                            event.time,
                            state.isPaused
                    )
                            .toObservable()
                } else {
                    null
                }
                else -> null
            }
        } else {
            null
        }
        else -> {

            // Example: with content started and paused, a seek from chapter 1 into chapter 3 gives
            // PAUSE_STOP, then RESUME, then the chapter heartbeat. Without the earlier pause,
            // PAUSE_STOP is skipped.
            val pauseStop = if (state.isContentStarted && previousState.isPaused) {
                mapper.createStreamEvent(
                        PAUSE_STOP,
                        event,
                        event.time,
                        state.isPaused
                )
                        .toObservable()
            } else {
                Observable.empty()
            }

            val type: StreamEndEvent.Action = if (state.isContentStarted) {
                RESUME
            } else {
                START
            }
            val resumeEvent = mapper.createStreamEvent(
                    type,
                    event,
                    event.time,
                    false
            )

            // concat keeps the actions in order and subscribes to the heartbeat last.
            Observable.concat(
                    pauseStop,
                    resumeEvent.toObservable(),
                    streamEvents.startWith(event as BaseEvent)
                            .withChapterHeartbeat(Duration2(10000L), mapper, schedulerProvider)
            )
        }
    }
            .let { streams ->
                val newState = state.copy(
                        isContentStarted = segment != null || state.isContentStarted,
                        lastSegment = segment ?: state.lastSegment,
                        isStreamCompleted = false,
                        isSeeking = false,
                        seekDestination = null
                )
                // Every outcome, including a null stream, clears seeking, stream completion and
                // the seek destination. lastSegment changes only when a new segment was found.
                newState to streams
            }
}

/**
 * A seek start emits actions only after the stream has completed. Otherwise it returns null, so
 * the current heartbeat keeps running through the seek.
 */
private fun onSeekStart(
        state: MetaState,
        event: SeekingEvent,
        mapper: ContentEventMapper
): Pair<MetaState, Observable<EventStreamAction>?> {
    fun MetaState.getSeekStartAction(): Observable<EventStreamAction>? = if (isStreamCompleted) {
        Observable.just(
                mapper.createStreamEvent(
                        SEEK_START,
                        event,
                        event.time,
                        true
                ),
                mapper.createStreamEvent(
                        PAUSE_START,
                        event,
                        event.time,
                        true
                )
        )
    } else {
        null
    }

    // isSeeking stays set until onPauseOrResume handles the next PlayEvent.
    val newState = state.copy(isSeeking = true)
    val streams = newState.getSeekStartAction()
    return newState to streams
}

/**
 * Reached from the jump detection in reduceEvent; positions that are neither ad nor chapter return
 * null.
 */
private fun <T> onSeekEvent(
        state: MetaState,
        event: T,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> where T : PlayerEvent, T : AdStreamEvent =
        when (event.adPosition) {
            is AdPosition.InAd -> onAdBreakSeek(state, event, streamEvents, mapper, schedulerProvider)
            is AdPosition.InChapter -> onContentSeek(
                    state,
                    event,
                    streamEvents,
                    mapper,
                    schedulerProvider
            )
            else -> state to null
        }

/**
 * Like onContentSeek, this handler rechecks the position type and requires the position to be
 * strictly past the segment's time offset before switching streams.
 */
private fun <T> onAdBreakSeek(
        state: MetaState,
        event: T,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> where T : PlayerEvent, T : AdStreamEvent =
        when (event.adPosition) {
            is AdPosition.InAd -> if ((event.adPosition as AdPosition.InAd).adBreak.timeOffset < event.time.streamPosition) {
                // isContentStarted is set here as well, so a later chapter emits RESUME even if
                // only ads were seen before.
                val newState = state.copy(
                        isContentStarted = true,
                        lastSegment = event.adPosition.toAdBreakState()
                )

                // Below, box wraps the closing action, which may be null, so that filterNotNull
                // can drop it. When there is no previous segment, only this heartbeat is emitted.
                val heartbeat = streamEvents
                        .startWith(event as BaseEvent)
                        .withAdBreakHeartbeat(Duration2(3000L), mapper, schedulerProvider)

                // Close the previous segment before the ad break heartbeat starts
                newState to state.lastSegment
                        ?.mapAdBreakEvent(event, mapper)
                        .box()
                        .toObservable()
                        .filterNotNull()
                        .concatWith(heartbeat)
            } else {
                state to null
            }
            else -> state to null
        }

/**
 * For a jump into a chapter, the previous segment is closed first, then START or RESUME is emitted
 * depending on whether content had started, and then the chapter heartbeat follows.
 */
private fun <T> onContentSeek(
        state: MetaState,
        event: T,
        streamEvents: Observable<BaseEvent>,
        mapper: ContentEventMapper,
        schedulerProvider: SchedulerProvider2
): Pair<MetaState, Observable<EventStreamAction>?> where T : PlayerEvent, T : AdStreamEvent =
        when (event.adPosition) {
            is AdPosition.InChapter -> if ((event.adPosition as AdPosition.InChapter).chapter.timeOffset < event.time.streamPosition) {
                val newState = state.copy(
                        isContentStarted = true,
                        lastSegment = event.adPosition.toAdBreakState()
                )

                // This is null when no segment has been reported yet, and listOfNotNull then
                // leaves out the closing action.
                val startAction = state.lastSegment
                        ?.mapAdBreakEvent(event, mapper)

                val resultEvent = mapper.createStreamEvent(
                        if (state.isContentStarted) RESUME else START,
                        event,
                        event.time,
                        false
                )

                // Example: a jump from ad break 2 into chapter 4 after content has started emits
                // ad break COMPLETE, then RESUME, then the chapter heartbeat.
                newState to listOfNotNull(startAction, resultEvent)
                        .toObservable()
                        .concatWith(
                                streamEvents
                                        .startWith(event as BaseEvent)
                                        .withChapterHeartbeat(Duration2(10000L), mapper, schedulerProvider)
                        )
            } else {
                state to null
            }
            else -> state to null
        }

/**
 * Builds the action that closes the segment being left: an ad break is reported as COMPLETE and a
 * chapter as SKIP. The when has no else branch, so it covers every PlaybackSegment subtype.
 */
private fun PlaybackSegment.mapAdBreakEvent(
        event: PlayerEvent,
        mapper: ContentEventMapper
) = when (this) {
    is AdBreakSegment -> mapper.createAdBreakStateEvent(
            AdEvent.Action.COMPLETE,
            event,
            this
    )
    is ChapterSegment -> mapper.createChapterEvent(
            PlaybackStartEvent.Action.SKIP,
            event,
            event.time,
            this
    )
}
