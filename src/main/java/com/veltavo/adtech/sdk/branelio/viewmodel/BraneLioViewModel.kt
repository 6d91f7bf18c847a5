/*
 * Drives an interactive ad overlay during playback by turning player and adapter events into
 * overlay visibility, a countdown string and an ad-position pair, both published through LiveData.
 * When playback info resolves and the capability gate allows it, ad states reach onAdState. A
 * ShowAd posts the counter, starts a per-second countdown and loads the creative through the
 * bridge while timing the load. A NoAd or an adapter completion ends the ad through endAd, which
 * releases the bridge and restores overlay requests. The mutable fields, above all adActive, link
 * these paths, and onCleared stops every subscription and timer.
 */
package com.veltavo.adtech.sdk.branelio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.branelio.BraneLioAnalytics
import com.veltavo.adtech.sdk.branelio.BraneLioEventSource
import com.veltavo.adtech.sdk.branelio.CapabilityGate
import com.veltavo.adtech.sdk.branelio.WeakViewProvider
import com.veltavo.adtech.sdk.branelio.adapter.BraneLioBridge
import com.veltavo.adtech.sdk.branelio.adapter.events.AdEvent
import com.veltavo.adtech.sdk.branelio.adapter.events.AdapterErrorType
import com.veltavo.adtech.sdk.branelio.eventstreams.BraneLioAdClickToContactSchema
import com.veltavo.adtech.sdk.branelio.eventstreams.BraneLioErrorEvent
import com.veltavo.adtech.sdk.branelio.mapper.buildPayloadJson
import com.veltavo.adtech.sdk.branelio.observables.models.AdState
import com.veltavo.adtech.sdk.branelio.observables.observeAdState
import com.veltavo.adtech.sdk.branelio.view.BraneLioView
import com.veltavo.adtech.sdk.playerservices.playableCapabilities
import com.veltavo.adtech.sdk.telemetry.TelemetryAction
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.ralranex.adtech.ad.ui.TimeFormatter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo as rxAddTo
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.system.measureTimeMillis
import timber.log.Timber

/**
 * The defaults share one StringBuilder between formatter and timeFormatter, so all countdown text
 * is built in a single buffer; measureTime runs the block and returns its duration in
 * milliseconds.
 */
internal open class BraneLioViewModel(
    private val id: String,
    playerEvents: PlayerEvents,
    private val playerOverlayCallbacks: PlayerCallbacks,
    private val eventHandler: EventHandler?,
    private val braneLioAdapter: BraneLioBridge,
    private val userTrackingUseCase: CapabilityGate = CapabilityGate(),
    private val measureTime: (() -> Unit) -> Long = ::measureTimeMillis,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
    private val viewProvider: WeakViewProvider,
    private val stringBuilder: StringBuilder = StringBuilder(),
    private val formatter: Formatter = Formatter(stringBuilder, Locale.getDefault()),
    private val timeFormatter: TimeFormatter = TimeFormatter(stringBuilder, formatter),
    private val braneLioAnalytics: BraneLioAnalytics?
) : BraneLioEventSource {

    /**
     * Set from the creative in showAd, so click-to-contact events are sent only after an ad has
     * been shown.
     */
    private var templateId: String? = null
    /**
     * True from showAd until endAd; it gates countdown ticks and makes repeated endAd calls do
     * nothing.
     */
    private var adActive: Boolean = false
    /**
     * Both playheads are overwritten on each progress event and read by the countdown and by
     * analytics calls.
     */
    private var streamPlayhead: Long = 0L
    private var contentPlayhead: Long = 0L
    /**
     * Assigned only when a resolution event carries a non-null playable; onClick, onAdError and
     * reportLoadTime read it and throw if it was never assigned.
     */
    lateinit var playable: Playable
    private var playbackId: String = ""

    /**
     * Holds the ad being shown so clicks and slow-load reports can attach its data; null outside
     * an ad.
     */
    private var currentAd: AdState.ShowAd? = null

    /**
     * Posts the 1-based position of the current ad and the number of ads in its break, both as
     * strings.
     */
    override val pairedEvents = MutableLiveData<Pair<String, String>>()
    /**
     * Carries formatted remaining-time text; an empty string is posted when ad state is cleared.
     */
    override val events = MutableLiveData<String>()

    open val adCountdown: MutableLiveData<Int> = MutableLiveData()

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so one ad's countdown can be cleared without dropping the player
     * and adapter subscriptions.
     */
    private val adTimerDisposables = CompositeDisposable()

    init {
        // switchMap disposes the previous playback's ad-state stream on each new resolution event,
        // so only the latest playback drives onAdState.
        playerEvents
            .playbackStateEventsObservable
            .ofType(PlayerEvent.PlaybackInfoResolutionEndEvent::class.java)
            .switchMap { event -> onPlaybackInfoResolved(playerEvents, event) }
            .subscribe(
                { onAdState(it) },
                { Timber.e(it) }
            )
            .addTo(disposables)

        playerEvents
            .playbackProgressObservable
            .subscribe(
                { updatePlayhead(it) }
            )
            .rxAddTo(disposables)

        braneLioAdapter
            .events
            .subscribe(
                { onAdapterEvent(it) },
                { Timber.e(it) }
            )
            .addTo(disposables)
    }

    private fun onPlaybackInfoResolved(
        playerEvents: PlayerEvents,
        event: PlayerEvent.PlaybackInfoResolutionEndEvent
    ): io.reactivex.Observable<AdState> {
        // The session id is stored for every later analytics call on this playback.
        playbackId = event.sessionId
        event.playable?.let { playable = it }
        val capabilities = playableCapabilities(event.playable)
        // When BraneLio is not allowed for this playable, the stream is empty and no ad state is
        // emitted for this playback.
        return if (userTrackingUseCase.isBraneLioAllowed(capabilities)) {
            playerEvents.observeAdState()
        } else {
            Observable.empty()
        }
    }

    /**
     * Counter, countdown and showAd run in that order, and showAd is what sets adActive for the
     * countdown ticks.
     */
    private fun onAdState(state: AdState) {
        when (state) {
            is AdState.ShowAd -> {
                currentAd = state

                updateAdCounter(state.rangeId, state.index, state.parent.children)

                startCountdown(
                    state.rangeId,
                    state.adEndTimeMs,
                    state.adStartTime
                )

                showAd(
                    provider = state.provider,
                    creative = state.creative
                )
            }

            is AdState.NoAd -> {
                // endAd runs while currentAd still refers to the ending ad, and only then is it
                // cleared.
                endAd()
                currentAd = null
            }
        }
    }

    /**
     * Adapter completion ends the ad the same way a NoAd state does; microsite events only hide or
     * show this overlay.
     */
    private fun onAdapterEvent(event: AdEvent) {
        when (event) {
            is AdEvent.AdSelectorOpened -> {
                // dismiss existing and display ad banner without counter
                playerOverlayCallbacks.requestDismiss(id)
                showOverlayWithoutCounter()
            }
            is AdEvent.AdCompleted -> endAd()
            is AdEvent.AdMicrositeOpened -> onMicrositeOpened()
            is AdEvent.AdMicrositeClosed -> onMicrositeClosed()
            is AdEvent.Click -> onClick(event.conversion)
            is AdEvent.Error -> onAdError(event.message, event.errorType)
        }
    }

    /**
     * Without a current ad, the click URL and text sent to analytics fall back to empty strings.
     */
    private fun onClick(conversion: String) {
        templateId?.let { eventHandler?.onAdBreak(BraneLioAdClickToContactSchema(conversion, it)) }

        braneLioAnalytics?.trackEvent(
            playable,
            BraneLioAnalytics.TrackingEvent(
                playbackId = playbackId,
                action = TelemetryAction.CLICK,
                contentId = playable.contentId,
                targetURI = currentAd?.linearAdData?.clickThroughUrl ?: "",
                targetText = currentAd?.linearAdData?.title ?: ""
            )
        )
    }

    /**
     * The error event is always sent; each known error type then goes to a different analytics
     * method, and a null type sends nothing more.
     */
    private fun onAdError(message: String, errorType: AdapterErrorType?) {
        eventHandler?.onStreamStart(errorEvent(message))

        when (errorType) {
            AdapterErrorType.BRANELIO_SDK_LOAD_ERROR ->
                braneLioAnalytics?.trackSeek(
                    message,
                    playable,
                    contentPlayhead,
                    streamPlayhead,
                    playbackId
                )

            AdapterErrorType.BRANELIO_MANIFEST_UNAVAILABLE_ERROR ->
                braneLioAnalytics?.trackProgress(
                    message,
                    playable,
                    contentPlayhead,
                    streamPlayhead,
                    playbackId
                )

            AdapterErrorType.BRANELIO_AD_UNAVAILABLE_ERROR ->
                braneLioAnalytics?.trackStop(
                    message,
                    playable,
                    contentPlayhead,
                    streamPlayhead,
                    playbackId
                )

            AdapterErrorType.BRANELIO_WEBVIEW_ERROR ->
                braneLioAnalytics?.trackStart(
                    message,
                    playable,
                    contentPlayhead,
                    streamPlayhead,
                    playbackId
                )

            null -> Unit
        }
    }

    private fun errorEvent(message: String) = BraneLioErrorEvent(message)

    private fun onMicrositeOpened() {
        playerOverlayCallbacks.requestDismiss(id)
    }

    private fun onMicrositeClosed() {
        playerOverlayCallbacks.requestShow(id)
    }

    private fun updatePlayhead(event: PlaybackProgressEvent) {
        streamPlayhead = event.playheadData.streamPlayheadMs
        contentPlayhead = event.playheadData.contentPlayheadMs
    }

    /**
     * The comparison is strict: a 500 ms load is not reported and a 501 ms load is, and analytics
     * is called only while an ad is current.
     */
    private fun reportLoadTime(loadTimeMs: Long) {
        val LOAD_TIME_TRACKING_THRESHOLD = 500

        if (loadTimeMs > LOAD_TIME_TRACKING_THRESHOLD) {
            eventHandler?.onStreamStart(errorEvent("BraneLio Load Time in millis $loadTimeMs"))

            currentAd?.let {
                braneLioAnalytics?.trackObservable(
                    "",
                    playable,
                    it,
                    contentPlayhead,
                    streamPlayhead,
                    playbackId
                )
            }
        }
    }

    /**
     * dispose, unlike clear, also rejects any later additions, so subscriptions and countdowns
     * cannot be restarted on this instance after this call.
     */
    open fun onCleared() {
        disposables.dispose()
        adTimerDisposables.dispose()
        viewProvider.getView()?.clear()
    }

    /**
     * Clearing adTimerDisposables stops the countdown, so the empty text is not overwritten by a
     * later tick.
     */
    private fun clearAdState() {
        events.postValue("")
        adTimerDisposables.clear()
        hideOverlay()
    }

    /**
     * The overlay is shown before loading, and the measured time covers both building the payload
     * and the bridge's loadDefinition call.
     */
    private fun showAd(provider: String, creative: String) {
        templateId = creative
        adActive = true

        showOverlay()

        reportLoadTime(
            measureTime {
                val payload = buildPayloadJson(
                    apiFramework = provider,
                    creative = creative
                )

                braneLioAdapter.loadDefinition(
                    payload
                )
            }
        )

        // Four fixed overlay ids get requestSkipStart false while this overlay's own id gets true;
        // endAd sets its own id back to false.
        playerOverlayCallbacks.requestSkipStart("player_controls", false)
        playerOverlayCallbacks.requestSkipStart("server_side_ad_overlay", false)
        playerOverlayCallbacks.requestSkipStart("age_rating_overlay", false)
        playerOverlayCallbacks.requestSkipStart("ratings-advisory-overlay", false)

        playerOverlayCallbacks.requestSkipStart(id, true)
    }

    /**
     * Does nothing when the provider returns no reference or the reference yields null.
     */
    private fun showOverlay() {
        (viewProvider.getView()?.get() as BraneLioView?)?.showAdOverlay()
    }

    private fun showOverlayWithoutCounter() {
        (viewProvider.getView()?.get() as BraneLioView?)?.showAdOverlayWithoutCounter()
    }

    private fun hideOverlay() {
        (viewProvider.getView()?.get() as BraneLioView?)?.hideAdOverlay()
    }

    private fun startCountdown(
        rangeId: String,
        adEndTimeMs: Long?,
        adStartTime: Long?
    ) {
        // The previous ad's timer is cleared first, so an ad without time bounds also stops any
        // running countdown.
        adTimerDisposables.clear()

        // Without both bounds there is no countdown.
        if (adEndTimeMs == null || adStartTime == null) return

        // startWith gives one tick at once and interval adds one each second; the ticks are
        // computed on the computation scheduler and handled on the main thread.
        Observable.interval(1, TimeUnit.SECONDS, schedulerProvider.computation2())
            .startWith(1L)
            .observeOn(schedulerProvider.mainThread())
            .subscribe {
                onCountdownTick(
                    adEndTimeMs = adEndTimeMs,
                    adStartTime = adStartTime,
                    rangeId = rangeId
                )
            }
            .rxAddTo(adTimerDisposables)
    }

    private fun onCountdownTick(
        adEndTimeMs: Long,
        adStartTime: Long,
        rangeId: String
    ) {
        // While no ad is active the timer keeps running but posts nothing until it is cleared.
        if (!adActive) return

        val currentPlayheadPosition = clampedPlayhead(
            endTimeMs = adEndTimeMs,
            startTimeMs = adStartTime
        )

        // With the start at 10000 and the end at 40000, a playhead of 25000 leaves 15000, while a
        // playhead of 50000 falls outside the range, uses the start and leaves 30000.
        val durationLeft = adEndTimeMs - currentPlayheadPosition

        Timber.d(
            "startAdCountDownTimer() Branelio - " +
                "rangeId: $rangeId, " +
                "adEndTimeMs: $adEndTimeMs, " +
                "adStartTime: $adStartTime, " +
                "currentStreamPlayheadPosition: $streamPlayhead, " +
                "durationLeft: $durationLeft"
        )

        events.postValue(timeFormatter.formatElapsed(durationLeft))
    }

    // Stream playhead when it lies within the ad, otherwise the ad start time.
    private fun clampedPlayhead(endTimeMs: Long, startTimeMs: Long): Long {
        // The range is inclusive, so playheads exactly at the start or the end are used as they
        // are.
        return if (streamPlayhead in startTimeMs..endTimeMs) {
            streamPlayhead
        } else {
            startTimeMs
        }
    }

    /**
     * Release and overlay requests run only for an active ad, but adActive is reset on every call.
     */
    private fun endAd() {
        if (adActive) {
            braneLioAdapter.release()
            playerOverlayCallbacks.requestShow(id)
            playerOverlayCallbacks.requestSkipStart(id, false)
            clearAdState()
        }
        adActive = false
    }

    /**
     * With adIndex 0 and children holding three LinearAds, one of them with index -1, plus one
     * other range type, this posts ("1", "2").
     */
    private fun updateAdCounter(rangeId: String, adIndex: Int, children: List<Range>) {
        val currentAdIndex = adIndex + 1

        val totalAdsInBreak = children
            .filterIsInstance<LinearAd>()
            .filter { it.index != -1 }
            .size

        Timber.d(
            "updateAdCounter() - " +
                    "rangeId: $rangeId, " +
                    "currentAdIndex: $currentAdIndex, " +
                    "totalAdsInBreak: $totalAdsInBreak"
        )

        pairedEvents.postValue(currentAdIndex.toString() to totalAdsInBreak.toString())
    }
}
