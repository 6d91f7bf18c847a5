/*
 * Builds the per-playback ad tracking sessions that a LinearAdTracker consumes, from the player's
 * Rx event streams. For each content load delivered by transformPlayerFlow, it ends the previous
 * ad plugin listener, creates a new one, and waits for stream resolution. On success it emits a
 * PlaybackSession that combines an active-range flow (linear or non-linear ad models) with state
 * flows for the playhead and the playback state. The listener lives in one shared field that both
 * coroutines touch: the load handler replaces it, and the lifecycle handler ends it before
 * cancelling the scope.
 */
package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.common.wrap
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.sdk.SdkPlayerComponents
import com.veltavo.adtech.sdk.core.domain.AdModel
import com.veltavo.adtech.sdk.core.domain.LinearAdTracker
import com.veltavo.adtech.sdk.core.domain.PlaybackSession
import com.veltavo.adtech.sdk.core.domain.PlaybackState
import com.veltavo.adtech.sdk.playerservices.ResolutionState
import com.veltavo.adtech.sdk.playerservices.areTimelinesEqual
import com.veltavo.adtech.sdk.playerservices.eventName
import com.veltavo.adtech.sdk.playerservices.firstPlaybackOrLifecycle
import com.veltavo.adtech.sdk.playerservices.lifecycleOnce
import com.veltavo.adtech.sdk.playerservices.toAdModel
import com.veltavo.adtech.sdk.playerservices.transformPlayerFlow
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlayheadEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.plugin.Plugin
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import timber.log.Timber

/**
 * A null adPluginFactory means no listener is ever created, so every listener call is skipped. The
 * dispatcher backs the plugin's own scope, and the scheduler provider supplies the Rx computation
 * scheduler that every observeOn uses.
 */
internal class CoreAdTrackingPlugin(
    val playerEvents: PlayerEvents,
    val sessionState: StateFlow<SdkPlayerComponents.AdConfig?>,
    linearAdTracker: LinearAdTracker,
    adPluginFactory: AdPluginFactory? = null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val rxSchedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault(),
) : Plugin {

    /**
     * Holds the listener for the current content load only; it is replaced on each load and ended
     * at teardown.
     */
    private var adPluginListener: AdPluginFactory.AdPluginListener? = null

    private val pluginName: String = "core-adtech-plugin"

    /**
     * Both coroutines started in init run here, so cancelling this scope stops load handling as
     * well as teardown waiting.
     */
    private val scope = CoroutineScope(coroutineDispatcher)

    init {
        Timber.d("Initialize Core Ad Tracking Plugin")

        // Waits for the first lifecycle event, then ends the current listener before cancelling
        // the scope, so the listener is notified before its coroutines stop.
        scope.launch {
            playerEvents.lifecycleOnce()
                .take(1)
                .awaitFirst()
                .also {
                    adPluginListener?.onSessionEnd()
                    Timber.d("Tear-down Core Ad Tracking Plugin")
                    scope.cancel()
                }
        }

        scope.launch {
            playerEvents.transformPlayerFlow(
                rxSchedulerProvider.computation2(),
            ) { collector, contentLoadEvent, stream, mappedLoadEvents ->
                adPluginListener?.onSessionEnd()

                // The listener ended just above belongs to the previous load; a fresh one is
                // created for this load, keyed by its event name, content id and live flag.
                val listener = adPluginFactory?.createPlugin(
                    playbackId = contentLoadEvent.eventName,
                    contentId = contentLoadEvent.contentMetadata.id,
                    isLive = contentLoadEvent.contentMetadata.initialStreamMode.isLiveContent,
                )
                // Stored so that the next load or the lifecycle teardown can end it.
                adPluginListener = listener
                listener?.onAdEvent(sessionState.value)

                coroutineScope {
                    // Both state flows start eagerly, with a position of 0 as the initial value,
                    // so playhead.value is already tracking when onStreamLoaded reads it.
                    val playhead = playbackProgressFlow()
                        .stateIn(this, SharingStarted.Eagerly, TimeConverter(0))
                    val playbackState = playbackFlow()
                        .stateIn(this, SharingStarted.Eagerly, PlaybackState.Init(playhead = TimeConverter(0)))
                    // Timeline forwarding has no consumer without a listener, so it is started
                    // only when one exists.
                    if (listener != null) {
                        launch {
                            // Forward timeline updates only when the timeline content actually changed
                            mappedLoadEvents
                                .distinctUntilChanged { old, new ->
                                    new.timeline.areTimelinesEqual(old.timeline)
                                }
                                .collect { listener.onPlayerEvent(it) }
                        }
                    }
                    // Suspends until the stream resolves; only a successful resolution builds a
                    // session, and any other outcome just ends the listener.
                    when (val resolutionState = stream.await()) {
                        is ResolutionState.ResolutionSuccess -> {
                            listener?.onOverlayEvent(resolutionState.resolutionEndEvent)
                            // Passes the latest known stream position, which is 0 if no progress
                            // event has arrived yet.
                            listener?.onStreamLoaded(resolutionState.stream, playhead.value.getMillis())

                            // The CONFLATED buffer keeps only the newest range change when
                            // downstream is slow, so the listener and the mapping see only those
                            // that survive.
                            playerEvents.activeRangeChangeObservable
                                .asFlow()
                                .buffer(Channel.CONFLATED)
                                .onEach { listener?.onEvent(it) }
                                .map { event ->
                                    when (val range = event.range) {
                                        is LinearAd -> linearAdInfo(range)
                                        else -> AdModel.NonLinear(
                                            absoluteStartTime = TimeConverter(range.startTime),
                                        )
                                    }
                                }
                                .run {
                                    // The session carries the playback id from the resolution
                                    // event, while the content id still comes from the load event.
                                    PlaybackSession(
                                        playbackId = resolutionState.resolutionEndEvent.sessionId,
                                        contentId = contentLoadEvent.contentMetadata.id,
                                        live = resolutionState.stream.streamMode.isLiveContent,
                                        activeRange = this,
                                        playbackState = playbackState,
                                        playheadState = playhead,
                                    )
                                }.also {
                                    collector.emit(it)
                                }
                        }
                        else -> listener?.onSessionEnd()
                    }
                }
            }.run {
                // The flow of sessions produced per load is handed as a whole to the tracker.
                linearAdTracker.processEvents(this)
            }
        }
    }

    /**
     * Map playhead position events to a Flow of TimeConverter values
     */
    private fun playbackProgressFlow(): Flow<TimeConverter> {
        // State events before the first StreamLoadedEvent are skipped and PlayerReadyEvent is
        // dropped. Only then are their playheads merged with progress ticks, and
        // distinctUntilChanged works on the raw millisecond value, so a repeated position is not
        // emitted twice.
        return Observable.merge(
            playerEvents.playbackStateEventsObservable
                .skipWhile { it !is PlayerEvent.StreamLoadedEvent }
                .filter { it !is PlayerEvent.PlayerReadyEvent }
                .map { it.playbackInfo.streamPlayheadMs },
            playerEvents.playbackProgressObservable
                .map { it.playbackInfo.streamPlayheadMs }
        )
            .observeOn(rxSchedulerProvider.computation2())
            .distinctUntilChanged()
            .map { TimeConverter(it) }
            .asFlow()
            .buffer(Channel.CONFLATED)
    }

    /**
     * Map player events to a Flow of PlaybackState
     */
    private fun playbackFlow(): Flow<PlaybackState> {
        // Events that toPlaybackState maps to null are dropped by keeping only the OptionalValue
        // items. Exiting is merged in whenever firstPlaybackOrLifecycle emits, and consecutive
        // equal states collapse into one.
        return playerEvents.allEventsObservable
            .ofType<PlayerEvent>()
            .observeOn(rxSchedulerProvider.computation2())
            .map { wrap(toPlaybackState(it)) }
            .ofType<Optional.OptionalValue<PlaybackState>>()
            .map { optional -> optional.value }
            .mergeWith(
                playerEvents.firstPlaybackOrLifecycle()
                    .map { PlaybackState.Exiting }
            ).distinctUntilChanged()
            .asFlow()
            .buffer(Channel.CONFLATED)
    }

    /**
     * Map player events to playback states
     */
    private fun toPlaybackState(playerEvent: PlayerEvent): PlaybackState? {
        // Any event type not listed maps to null and is filtered out by playbackFlow.
        return when (playerEvent) {
            is PlayerEvent.StreamLoadedEvent -> {
                PlaybackState.Init(playhead = TimeConverter(playerEvent.playbackInfo.streamPlayheadMs))
            }
            is PlayerEvent.PlaybackEndedEvent -> {
                PlaybackState.Playing(playhead = TimeConverter(playerEvent.playbackInfo.streamPlayheadMs))
            }
            is PlayerEvent.PlaybackResumedEvent -> {
                PlaybackState.Paused(playhead = TimeConverter(playerEvent.playbackInfo.streamPlayheadMs))
            }
            is PlayerEvent.SeekStartEvent -> {
                // A seek keeps both ends: the position before the seek as origin and the intended
                // target as destination.
                PlaybackState.Seeking(
                    origin = TimeConverter(playerEvent.seekStartInfo.streamPlayheadMs),
                    destination = TimeConverter(playerEvent.seekTargetMs),
                )
            }
            else -> null
        }
    }

    /**
     * Start of the ad's break plus the summed durations of all breaks before it
     */
    private fun adBreakOffset(adBreakInfo: LinearAd): TimeConverter {
        // Breaks are summed in timeline order up to this ad's own break. Example: with breaks at
        // start 0 (duration 30), 600 (duration 60) and 1200 (duration 45), an ad in the third
        // break gets 1200 + 30 + 60 = 1290.
        return adBreakInfo.parent.parent.adBreaks
            .takeWhile { it != adBreakInfo.parent }
            .sumOf { it.duration }
            .let { Duration2(it) }
            .let {
                TimeConverter(adBreakInfo.parent.startTime) + it
            }
    }

    /**
     * Index of a midroll among the timeline's breaks, not counting a leading preroll
     */
    private suspend fun breakIndexOf(adBreak: AdBreak): Int {
        // Example: with breaks [PREROLL, MIDROLL, MIDROLL], the second midroll is at list index 2
        // and gets 1. With [MIDROLL, MIDROLL], the second gets 1 directly.
        val timeline = adBreak.parent
        val data = adBreak.getData()
        // Prerolls, postrolls and any other non-midroll type always get index 0.
        if (data.type != AdBreakData.AdBreakType.MIDROLL) {
            return 0
        }
        val firstAdBreak = timeline.adBreaks.firstOrNull()
            ?: return 0
        val prerollPresent = firstAdBreak.getData().type == AdBreakData.AdBreakType.PREROLL
        val currentIndex = timeline.adBreaks.indexOf(adBreak)
        return if (prerollPresent) {
            maxOf(currentIndex - 1, 0)
        } else {
            currentIndex
        }
    }

    /**
     * Builds the linear ad model from the ad's own data together with its parent break's data,
     * index and offset. It suspends because getData and breakIndexOf do.
     */
    private suspend fun linearAdInfo(adBreakInfo: LinearAd): AdModel.LinearAdInfo {
        val data = adBreakInfo.getData()
        val breakData = adBreakInfo.parent.getData()
        // Any break type other than PREROLL and POSTROLL is reported as MIDROLL.
        val type = when (breakData.type) {
            AdBreakData.AdBreakType.PREROLL -> AdModel.AdBreakInfo.AdBreakType.PREROLL
            AdBreakData.AdBreakType.POSTROLL -> AdModel.AdBreakInfo.AdBreakType.POSTROLL
            else -> AdModel.AdBreakInfo.AdBreakType.MIDROLL
        }
        // This when is used as an expression over every LinearAdData.Type, so adding a type there
        // stops compilation until it is mapped here.
        val adType = when (data.type) {
            LinearAdData.Type.KIDS_BUMPER -> AdModel.LinearAdInfo.AdType.KIDS_BUMPER
            LinearAdData.Type.SPONSOR -> AdModel.LinearAdInfo.AdType.SPONSOR
            LinearAdData.Type.FILLER -> AdModel.LinearAdInfo.AdType.FILLER
            LinearAdData.Type.AD -> AdModel.LinearAdInfo.AdType.AD
        }
        val parentBreak = adBreakInfo.parent
        return AdModel.LinearAdInfo(
            ad = data.toAdModel(),
            adIndex = adBreakInfo.index,
            absoluteStartTime = TimeConverter(adBreakInfo.startTime),
            absoluteDuration = Duration2(adBreakInfo.duration),
            breakInfo = AdModel.AdBreakInfo(
                breakStartTime = TimeConverter(parentBreak.startTime),
                breakDuration = Duration2(parentBreak.duration),
                ads = parentBreak.children.size,
                id = breakData.id,
                providerId = breakData.spliceEventId.orEmpty(),
                type = type,
                breakIndex = breakIndexOf(parentBreak)
            ),
            breakOffset = adBreakOffset(adBreakInfo),
            adType = adType,
        )
    }

}

// The playhead every player event carries, and the two ends of a seek.
private val PlayheadEvent.playbackInfo: PlayheadData
    get() = playhead

private val PlaybackProgressEvent.playbackInfo: PlayheadData
    get() = playheadData

private val PlayerEvent.SeekStartEvent.seekStartInfo: PlayheadData
    get() = currentPlayheadData

private val PlayerEvent.SeekStartEvent.seekTargetMs: Long
    get() = intendedSeekPosition
