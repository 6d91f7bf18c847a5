/*
 * Decides where playback should seek around ad breaks and publishes each decision as a SeekEvent
 * on one PublishSubject, which consumers get from provide(). The init block routes coordinator
 * events to handlers: seek requests go to handleSeek, AdBreakWillStart and AdBreakPodEnded update
 * the watched-slot bookkeeping in an AdSkipState, and timeline and seekable-range events refresh
 * the break list and the live window. Most decisions go through emitResult, which maps a
 * SeekAction to a SeekEvent subtype. The others are published by AdBreakUtils event builders. The
 * state is replaced on every new metadata and otherwise changed in place, so handler results
 * depend on the order events arrive.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.adskip.AdBreakUtils.createAdBreakIndexEvent
import com.veltavo.adtech.adskip.AdBreakUtils.createSkipEvent
import com.veltavo.adtech.adskip.AdBreakUtils.createWatchDifferentEvent
import com.veltavo.adtech.adskip.AdBreakUtils.findAdBreakAt
import com.veltavo.adtech.adskip.AdBreakUtils.findAdBreakByStart
import com.veltavo.adtech.adskip.AdBreakUtils.findChapterEndBeforeBreak
import com.veltavo.adtech.adskip.AdBreakUtils.findChapterStartAfterBreak
import com.veltavo.adtech.adskip.AdBreakUtils.getAdBreakCompleteTime
import com.veltavo.adtech.adskip.AdBreakUtils.getAdBreakStartTime
import com.veltavo.adtech.adskip.AdBreakUtils.hasAdWithPositiveDuration
import com.veltavo.adtech.adskip.AdBreakUtils.isPositionInAdBreak
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.normalizeMillis
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlaybackPosition2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.AdBreak2.BreakType
import com.veltavo.adtech.core.models.ads.containsPosition
import com.veltavo.adtech.core.models.ads.hasDuration
import com.veltavo.adtech.core.models.ads.hasZeroDuration
import com.veltavo.adtech.core.models.ads.isPreroll
import com.veltavo.adtech.core.models.ads.isPrerollWithZeroDuration
import com.veltavo.adtech.core.models.isStartoverOrSimulcast
import com.veltavo.adtech.core.models.publish
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.HasStreamPosition
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackTime
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.TimedEvent
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Exposed as a Provider<SeekEvent>. Every seek decision this class makes reaches consumers through
 * the subject returned by provide().
 */
class AdSkipController(
    coordinatorApi: CoreModule,
    private val showFirstUnwatchedInPlayback: Boolean,
) : Provider<SeekEvent> {
    private val coordinator = coordinatorApi
    /**
     * Reassigned as a whole by resetStateFromTimeline and changed field by field everywhere else.
     * Code that keeps an old reference across a metadata switch would see stale data.
     */
    private var state = AdSkipState()
    /**
     * Seekable range from the latest SeekableRangeEvent. It stays at Instant2(0) until the first
     * one arrives, and only handleSeekIntoAdBreak reads it, for startover or simulcast streams.
     */
    private var windowStart: Instant2 = Instant2(0)
    private var windowEnd: Instant2 = Instant2(0)

    /**
     * Serves both as the output stream and as an input, because the pipeline at the end of init
     * feeds derived events back into it.
     */
    private val eventSubject = PublishSubject.create<SeekEvent>()

    private val disposables = CompositeDisposable()

    init {
        // Debug log of every published SeekEvent. TimedEvent instances also show their position.
        provide().subscribe { event ->
            val timeCap = if (event is TimedEvent) "TriggerTimeCap: ${event.position}" else null
            Timber.d("${event::class.simpleName} ${timeCap ?: ""}")
        }.addTo(disposables)

        // Captured by the subscription below and overwritten on each metadata switch, before the
        // new inner stream starts. handleAdBreakPlayback receives null until the first
        // LoadedMetadata.
        var loadedMetadata: LoadedMetadata? = null
        @Suppress("MoveLambdaOutsideParentheses")
        coordinator
            .moduleEvents
            .switchMetadataObservable { metadata ->
                resetStateFromTimeline(metadata.sessionInfo)
                loadedMetadata = metadata
                // Set after the reset because the reset builds a fresh AdSkipState, which would
                // otherwise drop the stream type. If sessionInfo is null the reset is skipped, so
                // only the stream type changes.
                state.streamType = metadata.streamType
                coordinator.moduleEvents
            }
            .subscribe { event ->
                when (event) {
                    is PlayerEvent.SeekRequestEvent -> handleSeek(event)
                    is AdBreakEvent.AdBreakWillStart -> onAdBreakEntered(event)
                    is AdBreakEvent.AdBreakPodEnded -> handleAdBreakPlayback(event, loadedMetadata)
                    else -> { /* Ignored */ }
                }
            }
            .addTo(disposables)

        // Skip-around requests are passed through skipOnChapterEnd together with the chapter-ended
        // stream before becoming ALLOW results. createSkipTarget chooses the position type from
        // whether the stream is startover or simulcast.
        eventSubject
            .ofType(SeekEvent.WillSkipAroundStream::class.java)
            .skipOnChapterEnd(
                coordinator
                    .moduleEvents
                    .ofType(ChapterEvent.ChapterEndedEvent::class.java)
            )
            .subscribe { result ->
                emitResult(
                    position = createSkipTarget(state.streamType.isStartoverOrSimulcast(), result.positionToSeekTo),
                    action = result.seekReason,
                    triggerTimeCapForSeek = result.triggerTimeCapForSeek
                )
            }
            .addTo(disposables)

        // Events carrying a stream position are combined with SeekedEvent by mapSeekEvents, and
        // the output is republished on eventSubject itself. Subscribers therefore get these
        // derived events mixed with the direct emissions.
        eventSubject
            .ofType(HasStreamPosition::class.java)
            .mapSeekEvents(coordinator.moduleEvents.ofType(PlayerEvent.SeekedEvent::class.java))
            .subscribe(eventSubject)

        // Timeline updates are taken in windows that open whenever a startover stream is loaded
        @Suppress("MoveLambdaOutsideParentheses")
        coordinator
            .moduleEvents
            .ofType(LoadedMetadata::class.java)
            .map { metadata -> metadata.streamType }
            .share()
            .let { streamTypeObservable ->
                coordinator
                    .timeline
                    .window(streamTypeObservable.filter { it == StreamType2.STARTOVER }) { streamTypeObservable }
                    .flatMap { it }
                    .subscribe { timeline -> updateTimeline(timeline) }
                    .addTo(disposables)
            }

        // distinctUntilChanged relies on SeekableRangeEvent equality to drop repeats. Every
        // distinct range overwrites both bounds together.
        coordinator
            .moduleEvents
            .filter { it is PlayerEvent.SeekableRangeEvent }
            .map { it as PlayerEvent.SeekableRangeEvent }
            .distinctUntilChanged()
            .subscribe { range ->
                windowStart = range.startTime
                windowEnd = range.endTime
            }
            .addTo(disposables)
    }

    /**
     * True when any known break, watched or not, contains the seek destination. The same check
     * runs twice, once for the log and once for the result.
     */
    fun isSeekingIntoAdBreak(event: PlayerEvent.SeekRequestEvent): Boolean {
        Timber.d("Seeking into adbreak? ${state.allAdBreaks.any { it.containsPosition(event.seekDestination) }}")
        return state.allAdBreaks.any {
            it.containsPosition(
                event.seekDestination
            )
        }
    }

    /**
     * The !! throws if no leeway has been published. handleAdBreakPlayback only calls this after
     * isSkipAllowed has confirmed a value exists. Inside a break the target is the position moved
     * back by the break's duration. For example, position 100s in a 30s break gives 70s. Outside
     * any break it returns the live edge.
     */
    fun resolveSkipTarget(time: PlaybackTime): PlaybackPosition2 {
        val leeway = coordinator.leewaySubject.value!!

        val streamPosition = leeway.millis.normalizeMillis().toStreamPosition(time)

        val adBreak = state.allAdBreaks.findAdBreakAt(streamPosition)

        if (adBreak == null) {
            return PlaybackPosition2.LiveEdgePosition
        }
        return PlaybackPosition2.LiveStreamPositionUtc(Instant2(streamPosition.minus(adBreak.duration).time))
    }

    override fun provide(): PublishSubject<SeekEvent> {
        return eventSubject
    }

    /**
     * Publishes the break's index event first, then the seek result. skipPosition only selects
     * SKIP versus ALLOW; the seek always goes to returnPosition.
     */
    fun handleAdBreak(
        adBreak: AdBreak2,
        skipPosition: Instant2? = null,
        returnPosition: Instant2
    ) {
        adBreak.createAdBreakIndexEvent(state).publish(eventSubject)
        val action = if (skipPosition == null) SeekAction.ALLOW else SeekAction.SKIP
        emitResult(PlaybackPosition2.StreamPlaybackPosition(returnPosition), action)
    }

    /**
     * Choice order for the breaks crossed by a forward seek, with prerolls ignored. A postroll
     * with duration comes first. Next is the given nextAdBreak, or else the first break with
     * duration, even if nextAdBreak is outside this list. A zero-duration break is only marked,
     * and with nothing left the seek is allowed.
     */
    fun chooseAdBreakToPlay(
        adBreaks: List<AdBreak2>,
        nextAdBreak: AdBreak2?,
        event: PlayerEvent.SeekRequestEvent
    ) {
        val nonPrerolls = adBreaks.filter { it.breakType != BreakType.PREROLL }
        val withDuration = mutableListOf<AdBreak2>();
        val withoutDuration = mutableListOf<AdBreak2>()
        nonPrerolls.forEach { adBreak ->
            if (adBreak.hasDuration) {
                withDuration.add(adBreak)
            } else {
                withoutDuration.add(adBreak)
            }
        }
        val postroll: AdBreak2? = withDuration.firstOrNull { it.breakType == BreakType.POSTROLL }
        if (postroll != null) {
            playOrSkipAdBreak(postroll, returnPosition = event.seekDestination)
        } else if ((withDuration.isNotEmpty())) {
            playOrSkipAdBreak(nextAdBreak ?: withDuration.first(), returnPosition = event.seekDestination)
        } else if ((withoutDuration.isNotEmpty())) {
            handleAdBreak(withoutDuration.first(), returnPosition = event.seekDestination)
        } else {
            emitResult(PlaybackPosition2.StreamPlaybackPosition(event.seekDestination), SeekAction.ALLOW)
        }
    }

    /**
     * A null timeline leaves the current state, including watched slots, untouched. Otherwise all
     * watch history is discarded with the old state.
     */
    fun resetStateFromTimeline(timeline: Timeline2?) {
        timeline ?: return
        state =
            AdSkipState(
                allAdBreaks = timeline.adBreaks,
                adBreakTimelineEntries = timeline.events.filterIsInstance(TimelineEntry.BreakEvent::class.java),
                chapterTimelineEntries = timeline.events.filterIsInstance(TimelineEntry.BoundaryEvent::class.java)
            )

        Timber.d("State: $state")
    }

    /**
     * Finds unwatched breaks whose offset lies in (triggerTime, seekDestination]. For example,
     * trigger 60s, destination 300s and breaks at 60s, 120s and 400s select only 120s, because the
     * lower bound is exclusive. Watched status is checked by list index, and indexOf returns the
     * first equal break.
     */
    fun seekToNextAdBreak(event: PlayerEvent.SeekRequestEvent) {
        val skippedAdBreaks =
            state.allAdBreaks.filter { !state.watchedSlots.contains(state.allAdBreaks.indexOf(it)) && it.timeOffset > event.triggerTime && it.timeOffset <= event.seekDestination }
        if (skippedAdBreaks.isNotEmpty()) {
            chooseAdBreakToPlay(skippedAdBreaks, AdBreakUtils.getNextAdBreak(state), event)
        } else {
            emitResult(PlaybackPosition2.StreamPlaybackPosition(event.seekDestination), SeekAction.ALLOW)
        }
    }

    /**
     * Applies only when the destination is a break start and the show-first-unwatched option is
     * on. An unwatched postroll at or before the destination wins, otherwise the next break from
     * getNextAdBreak. If that differs from the targeted break, the target's index goes into
     * slotIndex, so its pod end marks the target as watched, and playback returns to the chapter
     * after it.
     */
    fun handleNonUserSeek(event: PlayerEvent.SeekRequestEvent) {
        val targetAdBreak: AdBreak2? = event.seekDestination.findAdBreakByStart(state.allAdBreaks)
        if (targetAdBreak != null && showFirstUnwatchedInPlayback) {
            val postroll: AdBreak2? = state.allAdBreaks.firstOrNull {
                it.breakType == BreakType.POSTROLL && event.seekDestination >= it.timeOffset && !state.watchedSlots.contains(state.allAdBreaks.indexOf(it))
            }
            val adBreakToPlay = postroll ?: AdBreakUtils.getNextAdBreak(state)
            adBreakToPlay?.let {
                if (targetAdBreak != adBreakToPlay) {
                    state.slotIndex = state.allAdBreaks.indexOf(targetAdBreak)
                    playOrSkipAdBreak(adBreakToPlay, returnPosition = targetAdBreak.findChapterStartAfterBreak(state))
                    return
                }
            }
        }

        emitResult(createSkipTarget(state.streamType.isStartoverOrSimulcast(), event.seekDestination), SeekAction.ALLOW)
    }

    /**
     * False without a leeway value. True only on non-VOD streams when the position lies in a break
     * and a preroll exists whose id is already in watchedAdBreakIds.
     */
    fun isSkipAllowed(
        time: PlaybackTime
    ): Boolean {
        if (coordinator.leewaySubject.value == null) return false

        val streamPosition = coordinator.leewaySubject.value!!.millis.normalizeMillis().toStreamPosition(time)
        val preroll = state.allAdBreaks.firstOrNull { it.isPreroll }
        val prerollWatched = preroll != null && state.watchedAdBreakIds.contains(preroll.id)

        val notVod = state.streamType != StreamType2.VOD

        return streamPosition.isPositionInAdBreak(state.allAdBreaks) && prerollWatched && notVod
    }

    /**
     * Recording the index here lets handleAdBreakPlayback mark the right slot when the pod ends.
     */
    fun onAdBreakEntered(event: AdBreakEvent.AdBreakWillStart) {
        state.slotIndex = event.adBreakIndex

        val chapterStart = event.adBreak.findChapterStartAfterBreak(state)
        val contains = state.watchedSlots.contains(event.adBreakIndex)
        val nextAdBreak = AdBreakUtils.getNextAdBreak(state)

        // An already watched break is skipped to the chapter after it, and the pending slot is
        // cleared so its pod end won't re-mark it. An unwatched non-postroll break with duration
        // is swapped for a different next break when the option is on. That branch keeps
        // slotIndex, so this slot is recorded on pod end.
        if (contains) {
            state.slotIndex = null
            event.adBreak.createSkipEvent(chapterStart, state).publish(eventSubject)
        } else if (showFirstUnwatchedInPlayback && !event.adBreak.hasZeroDuration && event.adBreak.breakType != BreakType.POSTROLL && nextAdBreak != null && nextAdBreak.id != event.adBreak.id) {
            playOrSkipAdBreak(nextAdBreak, skipPosition = event.adBreak.findChapterEndBeforeBreak(state), returnPosition = chapterStart)
        }
    }

    /**
     * Runs when a pod ends, so the watched status below reflects the break that just played.
     */
    fun handleAdBreakPlayback(
        event: AdBreakEvent.AdBreakPodEnded,
        metadata: LoadedMetadata?
    ) {
        // False only for a zero-duration preroll whose index is already watched. Any other break,
        // or an empty watched set, counts as not yet watched. It must be computed before this slot
        // is added below.
        val notYetWatched = if (!event.adBreak.isPrerollWithZeroDuration || !state.watchedSlots.isNotEmpty()) true else
            !state.watchedSlots.contains(event.adBreakIndex)

        // Falls back to the break's list position when no slot was recorded. indexOf gives -1 if
        // the break isn't in the list.
        val slot = state.slotIndex ?: state.allAdBreaks.indexOf(event.adBreak)

        state.watchedSlots.add(slot)
        state.slotIndex = null

        state.watchedAdBreakIds.add(event.adBreak.id)

        if (isWatchAllowed(metadata, event, notYetWatched)) {
            state.skipTarget = if (isSkipAllowed(event.time)) {
                resolveSkipTarget(event.time)
            } else {
                PlaybackPosition2.LiveEdgePosition
            }
        }

        // Also flushes a return target stored earlier by playOrSkipAdBreak. So after a forced or
        // swapped break, the pod end sends playback back as a RETURN seek, and the target is used
        // once.
        state.skipTarget?.let {
            emitResult(it, SeekAction.RETURN)
            state.skipTarget = null
        }

        Timber.d(state.toString())
    }

    /**
     * Only a preroll on a non-VOD stream whose metadata asks for the live edge qualifies. A null
     * metadata always returns false.
     */
    fun isWatchAllowed(
        metadata: LoadedMetadata?,
        event: AdBreakEvent.AdBreakPodEnded,
        notYetWatched: Boolean
    ) = metadata != null && metadata.streamType != StreamType2.VOD && metadata.videoMetadata?.playbackPosition == PlaybackPosition2.LiveEdgePosition && event.adBreak.isPreroll && notYetWatched

    /**
     * Branch order matters. Non-user seeks are handled first, then any user seek into a break, and
     * then startover or simulcast streams, which are allowed without further checks. Only the
     * remaining user seeks reach the VOD-style rules below.
     */
    fun handleSeek(event: PlayerEvent.SeekRequestEvent) {
        if (event.seekInitiator != Initiator.USER) {
            handleNonUserSeek(event)
        } else if (isSeekingIntoAdBreak(event)) {
            handleSeekIntoAdBreak(event)
        } else if (state.streamType.isStartoverOrSimulcast()) {
            emitResult(PlaybackPosition2.LiveStreamPositionUtc(event.seekDestination), SeekAction.ALLOW)
        } else {
            // While an ad with positive duration plays, a seek uses any pending return target
            // instead of the requested one. Without one it goes to the content destination.
            if (event.adPosition.hasAdWithPositiveDuration()) {
                state.skipTarget?.let {
                    Timber.d("Seeking during skippable ad is allowed to SNAP BACK ${state.skipTarget}")
                    emitResult(it, SeekAction.ALLOW)
                    state.skipTarget = null
                } ?: run {
                    emitResult(PlaybackPosition2.StreamPlaybackPosition(event.seekContentDestination), SeekAction.ALLOW)
                }
                Timber.d("Seeking during skippable ad is allowed.")
            } else if (event.triggerTime.isPositionInAdBreak(state.allAdBreaks)) {
                Timber.d("Seeking during ad break is not allowed.")
            } else if (event.seekDestination == Instant2(0.0)) {
                state.chapterTimelineEntries.firstOrNull()?.let {
                    emitResult(
                        PlaybackPosition2.StreamPlaybackPosition(it.at),
                        SeekAction.ALLOW
                    )
                } ?: run {
                    emitResult(PlaybackPosition2.StreamPlaybackPosition(Instant2(0)), SeekAction.ALLOW)
                }
            } else if (event.time.streamPosition > event.seekDestination) {
                emitResult(
                    PlaybackPosition2.StreamPlaybackPosition(event.seekDestination),
                    SeekAction.ALLOW
                )
            } else if (!AdBreakUtils.isAllBreaksWatched(state) && state.allAdBreaks.isNotEmpty()) {
                seekToNextAdBreak(event)
            } else {
                emitResult(
                    PlaybackPosition2.StreamPlaybackPosition(event.seekDestination),
                    SeekAction.ALLOW
                )
            }
        }
    }

    /**
     * Returns without emitting when no break contains the destination.
     */
    fun handleSeekIntoAdBreak(event: PlayerEvent.SeekRequestEvent) {
        val adBreak = state.allAdBreaks.firstOrNull { it.containsPosition(event.seekDestination) } ?: return

        val contains = state.watchedSlots.contains(state.allAdBreaks.indexOf(adBreak))
        val preroll = adBreak.isPreroll
        // Backward seek that lands within the snap window of the current position
        val withinSnapWindow =
            event.seekDestination < event.time.streamPosition && event.time.streamPosition.durationSince(event.seekDestination) <= SNAP_WINDOW

        Timber.d(
            "Seeked to middle of of AdBreak. SeekDestination = ${event.seekDestination}; " +
                    "AdBreak = [${adBreak.id}|(${adBreak.timeOffset} to ${adBreak.timeOffset.plus(adBreak.duration)}); " +
                    "AdBreak is ${if (contains || preroll) "watched or preroll; redirecting to end" else "unwatched, redirecting to start"}"
        )
        if (!preroll && withinSnapWindow) {
            emitResult(
                position = createSkipTarget(
                    state.streamType.isStartoverOrSimulcast(),
                    adBreak.timeOffset.minus(SNAP_WINDOW)
                ),
                action = SeekAction.ALLOW
            )
        } else when {
            (contains || preroll) -> {
                emitResult(
                    createSkipTarget(
                        state.streamType.isStartoverOrSimulcast(),
                        adBreak.findChapterStartAfterBreak(state)
                    ), SeekAction.ALLOW
                )
            }
            // On live streams an unwatched break is played from its start only if that start still
            // lies inside the seekable range. Otherwise playback jumps past it.
            state.streamType.isStartoverOrSimulcast() -> {
                if (adBreak.timeOffset >= windowStart && adBreak.timeOffset <= windowEnd) {
                    emitResult(
                        createSkipTarget(
                            state.streamType.isStartoverOrSimulcast(),
                            adBreak.getAdBreakStartTime(state)
                        ), SeekAction.ALLOW
                    )
                } else {
                    emitResult(
                        createSkipTarget(
                            state.streamType.isStartoverOrSimulcast(),
                            adBreak.findChapterStartAfterBreak(state)
                        ), SeekAction.ALLOW
                    )
                }
            }
            else -> {
                emitResult(
                    createSkipTarget(
                        state.streamType.isStartoverOrSimulcast(),
                        adBreak.getAdBreakStartTime(state)
                    ), SeekAction.ALLOW
                )
            }
        }
    }

    /**
     * Zero-duration breaks are only marked. Otherwise the break is either forced from its start,
     * with its complete time as the trigger cap, or replaced by a watch-different event. In both
     * cases returnPosition is stored as skipTarget, which the pod-end handler emits as RETURN.
     */
    fun playOrSkipAdBreak(
        adBreak: AdBreak2,
        skipPosition: Instant2? = null,
        returnPosition: Instant2
    ) {
        if (adBreak.hasZeroDuration) {
            handleAdBreak(adBreak, skipPosition, returnPosition)
        } else {
            if (skipPosition == null) {
                val isLive = state.streamType.isStartoverOrSimulcast()
                emitResult(
                    createSkipTarget(
                        isLive,
                        adBreak.getAdBreakStartTime(state)
                    ), SeekAction.FORCE_WATCH, adBreak.getAdBreakCompleteTime(state)
                )
                state.skipTarget = PlaybackPosition2.StreamPlaybackPosition(returnPosition)
            } else {
                adBreak.createWatchDifferentEvent(skipPosition, state).publish(eventSubject)
                state.skipTarget = PlaybackPosition2.StreamPlaybackPosition(returnPosition)
            }
        }
    }

    /**
     * Every SeekAction maps to exactly one SeekEvent subtype. triggerTimeCapForSeek is carried
     * only by the FORCE_WATCH and WATCH_DIFFERENT events.
     */
    fun emitResult(
        position: PlaybackPosition2,
        action: SeekAction,
        triggerTimeCapForSeek: Instant2? = null
    ) {
        val event: SeekEvent = when (action) {
            SeekAction.FORCE_WATCH -> SeekEvent.SeekToForceWatchAdBreak(position, triggerTimeCapForSeek)
            SeekAction.RETURN -> SeekEvent.SeekToReturn(position)
            SeekAction.SKIP -> SeekEvent.SeekToSkipAdBreak(position)
            SeekAction.WATCH_DIFFERENT -> SeekEvent.SeekToWatchDifferentAdBreak(position, triggerTimeCapForSeek)
            SeekAction.ALLOW -> SeekEvent.SeekToAllowed(position)
        }
        event.publish(eventSubject)
    }

    /**
     * Unlike resetStateFromTimeline, this keeps watched slots, ids, slotIndex and stream type.
     * Watched slots are list indexes, so they stay aligned only while the new break list keeps the
     * same order.
     */
    fun updateTimeline(timeline: Timeline2) {
        state.allAdBreaks = timeline.adBreaks

        state.adBreakTimelineEntries = timeline.events.filterIsInstance<TimelineEntry.BreakEvent>()
        state.chapterTimelineEntries = timeline.events.filterIsInstance<TimelineEntry.BoundaryEvent>()

        Timber.d("Updated State: $state")
    }

    /**
     * Holds the show-first-unwatched option so each created controller gets the same setting.
     */
    class Factory(private val showFirstUnwatchedInPlayback: Boolean) : Provider.Factory {
        override fun create(coordinatorApi: CoreModule): AdSkipController {
            return AdSkipController(coordinatorApi, showFirstUnwatchedInPlayback)
        }
    }

    companion object {
        /**
         * Backward reach used by handleSeekIntoAdBreak, both for detecting a short backward seek
         * and for moving the target before the break start.
         */
        val SNAP_WINDOW = Duration2(10_000L)
        val MIN_STEP = Duration2(0.001)
    }
}
