/*
 * For each playback session whose resolved stream has Gemius enabled, builds a PlaybackSnapshot of
 * live state flows (player state, playhead, volume, segments, end reason) and hands the sessions
 * to GemiusHitTracker.collectStreams. All work runs in one coroutine launched from init on a
 * private scope. Inside the playbackSessionFlow callback, per-session flows are cut off when that
 * session's playbackEnd completes. Sessions are forwarded until the first
 * LifecycleEvent.OnDestroy. The launched job then cancels itself, and its completion handler
 * cancels the scope and unregisters the volume observer.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.gemius.GemiusHitTracker
import com.veltavo.adtech.gemius.PlaybackSegment
import com.veltavo.adtech.gemius.PlaybackSnapshot
import com.veltavo.adtech.gemius.PlayerState
import com.veltavo.adtech.gemius.Playhead
import com.veltavo.adtech.gemius.StreamState as StreamEndReason
import com.veltavo.adtech.sdk.playerservices.PlaybackEndState
import com.veltavo.adtech.sdk.playerservices.ResolutionState
import com.veltavo.adtech.sdk.playerservices.playbackSessionFlow
import com.veltavo.adtech.sdk.playerservices.streamIdOf
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.AudioStateEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.utils.VolumeObserver
import timber.log.Timber

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * Constructor dependencies are used only from the init block. Tracking therefore starts as soon as
 * the plugin is constructed, on coroutineDispatcher (Dispatchers.Default unless given).
 */
internal class GemiusPlugin(
    val playerEvents: PlayerEvents,
    systemVolumeChangeObserver: VolumeObserver,
    playerViewSizeProvider: ScreenSizeSource,
    gemiusInteractor: GemiusHitTracker,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : Plugin {


    private val tag = "Gemius"
    /**
     * Owns every coroutine of the plugin and is cancelled in the completion handler, so an
     * instance cannot resume tracking once torn down.
     */
    private val scope = CoroutineScope(coroutineDispatcher)

    init {
        Timber.d("Initialize Gemius Plugin")

        scope.launch {
            // The callback runs once per session, and each completed callback contributes at most
            // one snapshot through collector.emit. shareIn with SharingStarted.Eagerly starts
            // producing sessions immediately and keeps no replay, so a session emitted before
            // collectStreams subscribes is not delivered.
            val sessions = playbackSessionFlow(
                playerEvents,
                schedulerProvider.computation2()
            ) { collector, loadRequest, resolution, playbackEnd, timelineUpdates ->
                val initialPlayhead = async { awaitPlayheadEvent() }

                // initialPlayhead was started before this await so a StreamLoadedEvent arriving
                // during resolution is not missed.
                val resolved = resolution.await()
                // A failed resolution ends the callback without emitting, so the session is not
                // tracked.
                if (resolved !is ResolutionState.ResolutionSuccess) {
                    return@playbackSessionFlow
                }
                if (resolved.selectedStream.isNotGemiusStream) {
                    Timber.d("Not tracking because Gemius capability was disabled in the playback response.")
                    return@playbackSessionFlow
                }
                Timber.d("Creating Gemius Stream Session for " + resolved.playbackInfoResolutionEndEvent.playable?.contentId)

                // startWith(false) lets combineLatest produce a volume as soon as the first system
                // volume arrives, without waiting for a mute event.
                val muted = playerEvents.audioStateChangedObservable
                    .observeOn(schedulerProvider.computation2())
                    .ofType<AudioStateEvent.MuteStateChangeEvent>()
                    .map { it.isMuted }
                    .startWith(false)

                // Volume in percent, reported as 0 while the audio is muted
                val volumeFlow = Observables.combineLatest(
                    systemVolumeChangeObserver.getVolumeChanges(),
                    muted
                ) { volume, isMuted ->
                    if (!isMuted) (volume * 100).roundToInt() else 0
                }
                    .asFlow()
                    .buffer(Channel.CONFLATED)

                // Forward volume changes until playback has ended
                val volumeUntilEnd = if (playbackEnd.isCompleted) {
                    // Playback already ended, so no volume values are forwarded and the state
                    // stays at its initial value.
                    emptyFlow<Int>()
                } else {
                    // Closing the channel when playbackEnd completes ends the downstream flow;
                    // later sends throw ClosedSendChannelException and are swallowed.
                    channelFlow<Int> {
                        launch {
                            playbackEnd.join()
                            close()
                        }
                        volumeFlow.collect {
                            try {
                                send(it)
                            } catch (e: ClosedSendChannelException) {
                                // The channel was closed, the value is dropped
                            }
                        }
                    }
                }
                // Registration is tied to the flow's start and completion. 100 is the value seen
                // before the first reading; it is held in the outer launch scope, not
                // sessionScope.
                val volume = volumeUntilEnd
                    .onStart { systemVolumeChangeObserver.register() }
                    .onCompletion { systemVolumeChangeObserver.unregister() }
                    .stateIn(this@launch, SharingStarted.Eagerly, 100)

                // Maps the end state: Completed to Completed, SwitchedToNextStream to Interrupted,
                // Exited with an error to Failed, and Exited without one to Stopped.
                val endReason = async {
                    when (val end = playbackEnd.await()) {
                        is PlaybackEndState.Completed -> StreamEndReason.Completed
                        is PlaybackEndState.SwitchedToNextStream -> StreamEndReason.Interrupted
                        is PlaybackEndState.Exited ->
                            if (end.error != null) StreamEndReason.Failed else StreamEndReason.Stopped
                    }
                }

                val streamMode = resolved.selectedStream.streamMode
                // Timeline and playhead collectors live only until this session's playback ends.
                val sessionScope = CoroutineScope(this@launch.coroutineContext + Job(this@launch.coroutineContext[Job]))
                this@launch.launch {
                    playbackEnd.join()
                    sessionScope.cancel()
                }
                // Channel streams get no timeline. Seek targets are then used unadjusted and the
                // snapshot's total chapter duration is null.
                val timelineState = if (streamMode != StreamMode.Channel) {
                    timelineUpdates
                        .map { it.timeline }
                        .stateIn(sessionScope, SharingStarted.Eagerly, null)
                } else {
                    null
                }

                // Chosen once per session so every playhead in the session, including seek states,
                // is converted the same way.
                val toPlayhead: (PlayheadData) -> Playhead = if (streamMode == StreamMode.Channel) {
                    { data -> data.toPdtBasedGemiusPlayhead() }
                } else {
                    { data -> data.toStreamPlayhead() }
                }

                // Starts at a zero playhead until the first playhead event arrives, and stops
                // updating when sessionScope is cancelled.
                val playhead = createPlayheadFlow()
                    .map { toPlayhead(it) }
                    .stateIn(
                        sessionScope,
                        SharingStarted.Eagerly,
                        Playhead(Instant2(0L), Instant2(0L))
                    )

                // Folds player events into a state. For example, Seeking followed by
                // BufferingStarted stays Seeking, and a later PlaybackResumed gives Playing.
                // Unlisted events keep the current state, distinctUntilChanged drops identical
                // consecutive states, and the unlimited buffer keeps every transition for a slow
                // collector.
                val playerStateFlow = playerEvents.allEventsObservable
                    .observeOn(schedulerProvider.computation2())
                    .ofType<PlayerEvent>()
                    .scan<PlayerState>(PlayerState.Idle) { state, event ->
                        when (event) {
                            is PlayerEvent.PlaybackStartedEvent, is PlayerEvent.PlaybackResumedEvent -> PlayerState.Playing(toPlayhead(event.playhead))
                            is PlayerEvent.PlaybackPausedEvent -> PlayerState.Paused(toPlayhead(event.playhead))
                            // Buffering during a seek keeps the seeking state
                            is PlayerEvent.BufferingStartedEvent ->
                                if (state !is PlayerState.Seeking) {
                                    PlayerState.Buffering(toPlayhead(event.playhead))
                                } else {
                                    state
                                }
                            is PlayerEvent.SeekStartEvent -> {
                                // The content-side target comes from the current timeline value.
                                // If there is no timeline yet, or the stream is Channel, it equals
                                // the raw seek position.
                                val target = Instant2(event.intendedSeekPosition)
                                val contentTarget = timelineState?.value
                                    ?.let { it.getAdjustedPlayhead(target) }
                                    ?: target
                                PlayerState.Seeking(
                                    Playhead(target, contentTarget),
                                    toPlayhead(event.currentPlayheadData)
                                )
                            }
                            else -> state
                        }
                    }
                    .distinctUntilChanged()
                    .asFlow()
                    .buffer(Channel.UNLIMITED)

                // Forward player states until playback has ended
                val playerStateUntilEnd = if (playbackEnd.isCompleted) {
                    // Same end-of-playback cutoff as the volume flow, applied to player states.
                    emptyFlow<PlayerState>()
                } else {
                    channelFlow<PlayerState> {
                        launch {
                            playbackEnd.join()
                            close()
                        }
                        playerStateFlow.collect {
                            try {
                                send(it)
                            } catch (e: ClosedSendChannelException) {
                                // The channel was closed, the value is dropped
                            }
                        }
                    }
                }
                // Held in the outer launch scope with Idle as the value before any player event.
                val playerState = playerStateUntilEnd
                    .stateIn(this@launch, SharingStarted.Eagerly, PlayerState.Idle)

                val ranges = collector.ranges()
                // Cold flow, so each collector re-collects ranges. A LinearAd becomes a Spot with
                // its start and duration, a Chapter becomes Main, and other ranges are skipped.
                val segments = flow {
                    ranges.collect { range ->
                        if (range is LinearAd) {
                            emit(PlaybackSegment.Spot(Instant2(range.startTime), Duration2(range.duration)))
                        } else if (range is Chapter) {
                            emit(PlaybackSegment.Main)
                        }
                    }
                }

                // Only AUTO and CONTINUOUS count as continuous playback.
                val isContinuousPlayback = when (loadRequest.contentMetadata.playbackType) {
                    PlaybackType.AUTO, PlaybackType.CONTINUOUS -> true
                    else -> false
                }

                // Suspends until the first StreamLoadedEvent, or gets null if the event stream
                // completes without one.
                val initialPlayheadData = initialPlayhead.await()
                val initial = if (initialPlayheadData != null) {
                    toPlayhead(initialPlayheadData)
                } else {
                    Timber.d("Could not detect initial playhead from FirstFrameRender event. Using 0.")
                    Playhead(Instant2(0L), Instant2(0L))
                }

                // Screen size and total chapter duration are read once here. A null size becomes
                // default PlayerDimensions. The duration is null if no timeline value has arrived
                // yet.
                collector.emit(
                    PlaybackSnapshot(
                        endReason,
                        segments,
                        playerState,
                        playhead,
                        volume,
                        initial,
                        streamMode.toGemiusStreamMode(),
                        streamIdOf(loadRequest),
                        isContinuousPlayback,
                        playerViewSizeProvider.getSize() ?: PlayerDimensions(),
                        loadRequest.contentMetadata.programId,
                        timelineState?.value?.let { it.totalChapterDuration() },
                        loadRequest.contentMetadata.channelName
                    )
                )
            }.shareIn(this, SharingStarted.Eagerly)

            // Forward sessions until the player is destroyed
            gemiusInteractor.collectStreams(
                channelFlow {
                    // The first OnDestroy closes the forwarded channel, which completes the flow
                    // handed to collectStreams and lets the code after it run.
                    launch {
                        awaitLifecycleEvent()
                        close()
                    }
                    sessions.collect {
                        try {
                            send(it)
                        } catch (e: ClosedSendChannelException) {
                            // The channel was closed, the value is dropped
                        }
                    }
                }
            )
            // Ends the shared session flow and remaining collectors so the job completes
            cancel()
        }.invokeOnCompletion {
            // Runs on normal completion or cancellation of the launched job. unregister may also
            // have run from the volume flow's onCompletion.
            Timber.d("Tear-down Gemius Plugin")
            scope.cancel()
            systemVolumeChangeObserver.unregister()
        }
    }

    /**
     * Suspends until the first OnDestroy. awaitFirst throws if the observable completes without
     * emitting one.
     */
    private suspend fun awaitLifecycleEvent() {
        playerEvents.lifecycleEventObservable
            .observeOn(schedulerProvider.computation2())
            .ofType<LifecycleEvent.OnDestroy>()
            .awaitFirst()
    }

    /**
     * Playhead of the first StreamLoadedEvent, or null if the stream completes first.
     */
    private suspend fun awaitPlayheadEvent(): PlayheadData? =
        playerEvents.playbackStateEventsObservable
            .ofType<PlayerEvent.StreamLoadedEvent>()
            .take(1)
            .firstElement()
            .awaitSingleOrNull()
            ?.playhead

    /**
     * publish shares one subscription to playback state events. After the first StreamLoadedEvent,
     * its playhead is emitted, then merged with playheads from state events (until PlayerReady or
     * ContentLoadRequested), progress and active range changes. buffer(-1) is Channel.CONFLATED,
     * so only the latest playhead waits for a slow collector.
     */
    private fun createPlayheadFlow(): Flow<PlayheadData> = playerEvents.playbackStateEventsObservable
        .observeOn(schedulerProvider.computation2())
        .publish { sharedPlaybackStateObservable ->
            sharedPlaybackStateObservable.ofType<PlayerEvent.StreamLoadedEvent>()
                .take(1)
                .flatMap { ffr ->
                    // The merged replay should start with the first phead
                    val start = Observable.just(ffr.playhead)

                    // These are the relevant events that mutate the playhead
                    // They stop once a PlayerReadyEvent or ContentLoadRequestedEvent is emitted
                    val stop = sharedPlaybackStateObservable
                        .takeWhile { it !is PlayerEvent.PlayerReadyEvent && it !is PlayerEvent.ContentLoadRequestedEvent }
                        .map { it.playhead }

                    // Not bounded by the takeWhile above, so progress playheads keep flowing after
                    // a PlayerReady or ContentLoadRequested event.
                    val progress =  playerEvents.playbackProgressObservable
                        .observeOn(schedulerProvider.computation2())
                        .map { it.playheadData }

                    // Range change playheads are likewise unbounded and continue for the life of
                    // the subscription.
                    val range =  playerEvents.activeRangeChangeObservable
                            .observeOn(schedulerProvider.computation2())
                            .map { it.playhead }

                    // emit a playhead for each event
                    Observable.merge(start, stop, progress, range)
                }
        }
        .distinctUntilChanged()
        .asFlow()
        .buffer(-1)

}
