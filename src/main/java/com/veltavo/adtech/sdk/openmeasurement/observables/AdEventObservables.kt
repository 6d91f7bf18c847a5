/*
 * Builds RxJava streams of measurement events from player and overlay sources. Each simple stream
 * maps a raw event to an optional result, lets only OptionalValue wrappers through ofType, and
 * unwraps them with a mapper object. The ad stream splits playback progress into windows between
 * active range changes and pairs each window with its range. For linear ads it emits an ad start
 * followed by quartile events taken from the playhead.
 */
package com.veltavo.adtech.sdk.openmeasurement.observables

import android.content.res.Configuration
import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.Optional.OptionalValue
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent
import com.veltavo.adtech.sdk.playerservices.AdDataSingle
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.events.OverlayContainerEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.ralranex.adtech.ad.ui.event.AdActionEvent
import com.ralranex.adtech.ad.ui.event.AdObstructionEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlin.math.floor

/**
 * Only obstruction and ad action events produce measurement events here.
 */
internal fun observeOverlayChanges(overlayEvents: OverlayEventsProvider): Observable<MeasurementEvent> =
    overlayEvents.overlayEventsObservable
        .map(::mapOverlayEvent)
        .ofType<OptionalValue<MeasurementEvent>>()
        .map(OverlayEventMapper)

private fun mapOverlayEvent(event: SenderOverlayEvent): Optional<MeasurementEvent> = when (event) {
    is AdObstructionEvent ->
        MeasurementEvent.AdObstructingChange(event.parentContainerView, event.obstructingViews)
    is AdActionEvent -> MeasurementEvent.AdClicked
    else -> null
}.toOptional()

// Maps AdSDK usage into normalized user playback state event models
internal fun observePlaybackStates(playerEvents: PlayerEvents): Observable<out MeasurementEvent> =
    playerEvents.playbackStateEventsObservable
        .map(::mapPlaybackState)
        .ofType<OptionalValue<MeasurementEvent>>()
        .map(PlaybackStateMapper)

private fun mapPlaybackState(event: PlayerEvent): Optional<MeasurementEvent> = when (event) {
    is PlayerEvent.PlayerReadyEvent -> MeasurementEvent.PlaybackSeeked
    is PlayerEvent.PlaybackCompletedEvent -> MeasurementEvent.PlaybackBuffering
    is PlayerEvent.PlaybackEndedEvent -> MeasurementEvent.PlaybackResumed
    is PlayerEvent.PlaybackStartedEvent -> MeasurementEvent.PlaybackStarted
    is PlayerEvent.PlaybackResumedEvent -> MeasurementEvent.PlaybackPaused
    else -> null
}.toOptional()

/**
 *  Simple utility that reports when Fullscreen goes on or off
 */
internal fun observeFullScreenChanges(playerEvents: PlayerEvents): Observable<MeasurementEvent> {
    return playerEvents.uiEventObservable
        .ofType(ScreenOrientationChangeEvent::class.java)
        .map(::mapFullScreenChange)
}

/**
 * Only landscape counts as full screen, so portrait or any other orientation mode reports false.
 */
private fun mapFullScreenChange(it: ScreenOrientationChangeEvent) =
    MeasurementEvent.FullScreenChange(it.mode == Configuration.ORIENTATION_LANDSCAPE)

/**
 *  Reports key input on the overlay container as an ad control tap
 */
internal fun observeAdControls(uiEventObservable: Observable<UiEvent>): Observable<MeasurementEvent.AdControlTapped> {
    return uiEventObservable.map(::mapAdControl)
        .ofType<OptionalValue<MeasurementEvent.AdControlTapped>>()
        .map(AdControlMapper)
}

/**
 * Only an overlay container event whose source is key input counts as a control tap. Any other
 * container source, and every other UI event, gives null.
 */
private fun mapAdControl(event: UiEvent) = when (event) {
    is OverlayContainerEvent -> {
        if (event.source is ContainerInputEvent.KeyInputEvent) {
            MeasurementEvent.AdControlTapped
        } else {
            null
        }
    }
    else -> null
}.toOptional()

// Starts off by listening to a range change event from the player. When this happens it signals to observe
// the playback progress for the duration of the range.
internal fun observeAdEvents(
    playerEvents: PlayerEvents,
    playable: Playable?,
    sessionId: String
): Observable<MeasurementEvent> {
    // share lets the window openings, each window's closing selector and zipWith read one upstream
    // subscription instead of subscribing to the range source several times.
    val activeRangeChanges = playerEvents.activeRangeChangeObservable.share()
    return playerEvents
        .playbackProgressObservable
        .window(activeRangeChanges) { activeRangeChanges }
        .zipWith(activeRangeChanges) { window: Observable<PlaybackProgressEvent>,
            rangeChange: ActiveRangeChangeEvent ->
            window to rangeChange.range
        }
        .filter { (_, range) -> range is LinearAd }
        .ofType<Pair<Observable<PlaybackProgressEvent>, LinearAd>>()
        .concatMap { (events, ad) ->
            events
                .map { event -> quartileIndex(ad, event) }
                .distinctUntilChanged()
                .map { index -> mapQuartile(index) }
                .ofType<OptionalValue<MeasurementEvent>>()
                .map(QuartileEventMapper)
                .startWith(
                    Single.zip(
                        AdDataSingle.linearAdData(ad),
                        AdDataSingle.adBreakData(ad.parent)
                    ) { linearAdData, adBreakData ->
                        ad.toAdStarted(
                            playable,
                            sessionId,
                            linearAdData,
                            adBreakData
                        )
                    }.toObservable()
                )
                .concatWith(Observable.just(MeasurementEvent.AdResumed))
        }
}

/**
 * Takes the duration from the timeline ad and the break type from its parent break data, and the
 * session id becomes playbackId.
 */
private fun LinearAd.toAdStarted(
    playable: Playable?,
    sessionId: String?,
    linearAdData: LinearAdData,
    adBreakData: AdBreakData
) = MeasurementEvent.AdStarted(
    duration = Duration(this.duration),
    type = adBreakData.type,
    verifications = linearAdData.verifications,
    linearAdData = linearAdData,
    playable = playable,
    playbackId = sessionId
)

/**
 * Only indexes 1 to 3 produce events. Index 0, index 4 at the end, and negative or larger values
 * give null and emit nothing.
 */
private fun mapQuartile(it: Int): Optional<MeasurementEvent> = when (it) {
    1 -> MeasurementEvent.AdFirstQuartile
    2 -> MeasurementEvent.AdMidpoint
    3 -> MeasurementEvent.AdThirdQuartile
    else -> null
}.toOptional()

/**
 * Gives the quarter of the ad the playhead is in. For example, start 10000, duration 20000 and
 * playhead 25000 give 15000 / 20000 * 4 = 3.0, so index 3. A playhead of 9000 gives -0.2, which
 * floors to -1. A zero duration yields infinity or NaN, which toInt turns into Int.MAX_VALUE,
 * Int.MIN_VALUE or 0.
 */
private fun quartileIndex(ad: LinearAd, it: PlaybackProgressEvent): Int =
    floor((it.playheadData.streamPlayheadMs - ad.startTime).toDouble() / ad.duration * 4).toInt()
