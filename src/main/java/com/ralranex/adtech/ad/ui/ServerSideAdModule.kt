/*
 * Turns player events into the LiveData that draws the overlay for server-side inserted ads: the
 * ad badge, the ad counter, the countdown, skip availability, learn-more and the ad icon. Event
 * subscriptions in init route each active-range change either to handleAdBreakStarted or to
 * clearing the timers. Per-ad work runs in a coroutine on the main dispatcher and starts RxJava
 * interval timers, which are kept in countdownSubscriptions and cleared whenever the range
 * changes. Both timers read playheadPosition, which playback progress keeps current.
 * attachToLayout must run before an ad break starts, a resolved playable must arrive before
 * openExternalPage, and release ends all work.
 */
package com.ralranex.adtech.ad.ui

import android.app.Activity
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo as adtechAddTo
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.ralranex.adtech.ad.ui.AdIconState.AdIconStateEnums.AdCorner
import com.ralranex.adtech.ad.ui.event.AdActionEvent
import com.ralranex.adtech.ad.ui.event.AdObstructionEvent
import com.ralranex.adtech.ad.ui.event.AdUiEventAction
import com.ralranex.adtech.ad.ui.eventstreams.LearnMoreAdClickToContactSchemaImpl
import com.ralranex.adtech.ad.ui.serversideadoverlay.getParentSize
import com.ralranex.adtech.ad.ui.serversideadoverlay.pxToDp
import com.ralranex.adtech.ad.ui.urlopener.UrlOpenResult
import com.ralranex.adtech.ad.ui.urlopener.UrlOpener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Exposes UI state through the ServerSideAdUiViewModel properties and reacts to the click
 * callbacks that the ad overlay view sends back. The dispatcher and scheduler parameters have
 * defaults so that tests can pass their own.
 */
class ServerSideAdModule internal constructor(
    id: String,
    playerEvents: PlayerEvents,
    playerCallbacks: PlayerCallbacks,
    eventStream: EventHandler?,
    containerControlCallbacks: ContainerControlCallbacks,
    overlayDispatcher: OverlayEventMapper,
    serverSideAdOverlayConfig: ServerSideAdOverlayConfig,
    timeFormatter: TimeFormatter,
    urlOpener: UrlOpener,
    iconCreativeRepository: BitmapLoader,
    screenMetricsProvider: DisplayMetricsProvider,
    adTracker: AdInteractionTracker?,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : ServerSideAdUiViewModel {

    /**
     * Serves both as the overlay id passed to the player callbacks and as the sender id of
     * dispatched overlay events, so it must match the id that OverlayVisibilityChangeEvent reports
     * for this overlay.
     */
    private val rangeId: String = id
    private val overlayController: PlayerCallbacks = playerCallbacks
    private val eventStream: EventHandler? = eventStream
    private val containerControl: ContainerControlCallbacks = containerControlCallbacks
    private val overlayEvents: OverlayEventMapper = overlayDispatcher
    private val adOverlayConfig: ServerSideAdOverlayConfig = serverSideAdOverlayConfig
    private val timeFormatter: TimeFormatter = timeFormatter
    private val urlOpener: UrlOpener = urlOpener
    private val iconRepository: BitmapLoader = iconCreativeRepository
    private val displayMetricsProvider: DisplayMetricsProvider = screenMetricsProvider
    private val adTracker: AdInteractionTracker? = adTracker
    private val schedulerProvider: SchedulerProvider = schedulerProvider
    /**
     * Runs on mainDispatcher, and the coroutines launched here call LiveData.setValue, which must
     * run on the main thread, so any replacement dispatcher has to run on that thread as well.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(mainDispatcher)
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds only the timers of the current ad, kept apart from disposables so that a range change
     * can stop them without ending the player subscriptions.
     */
    private val countdownSubscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Carries ScreenOrientationChangeEvent.mode as it arrives; nothing else writes it.
     */
    val countdownSeconds: MutableLiveData<Int> = MutableLiveData()
    private val adCountdownText: MutableLiveData<String> = MutableLiveData()
    private val adDurationText: MutableLiveData<String> = MutableLiveData()
    private val adCounter: MutableLiveData<Pair<String, String>> = MutableLiveData()
    private val clickThroughUrl: MutableLiveData<String> = MutableLiveData()
    private val controlsState: MutableLiveData<ServerSideAdUiElementsVisibility> = MutableLiveData(
        ServerSideAdUiElementsVisibility()
    )
    private val skipButtonState: MutableLiveData<IconElementVisibility> =
        MutableLiveData(IconElementVisibility())
    private val activeRange: MutableLiveData<Range> = MutableLiveData()
    private val adIconState: MutableLiveData<AdIconState> = MutableLiveData()
    private val skipVisible: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Follows OverlayVisibilityChangeEvent for rangeId only; while it is false, both timers skip
     * their ticks and an ad break start requests the focused overlay again.
     */
    private var isOverlayVisible: Boolean = false
    /**
     * Set from the stream mode of each content load request; it decides which playhead clock is
     * stored and how updateAdBreakUi treats ad breaks.
     */
    private var isLiveContent: Boolean = false
    /**
     * Last playhead in the clock that isLiveContent selects; the ad start and end times are
     * compared against it, so they must use the same clock.
     */
    private var playheadPosition: Long = 0
    /**
     * A weak reference, so the module does not keep the view alive; it is lateinit, and
     * measureParentView or dispatchParentViewEvent fail if either runs before attachToLayout.
     */
    private lateinit var parentContainerView: WeakReference<FrameLayout>
    /**
     * Filled only by PlaybackInfoResolutionEndEvent; openExternalPage reads it for tracking and
     * would throw if it were still unset.
     */
    lateinit var playable: Playable
    /**
     * Becomes the parent ad break's end time once skipping is allowed; until then onSkipClicked
     * seeks to whatever value it last held, which starts at 0.
     */
    var skipToPosition: Long = 0L
    /**
     * Corner of the most recently loaded ad icon, which onAdBreakStarted and onAdSkipped reuse; it
     * stays ZERO until an icon has been loaded.
     */
    private var adPosition: AdCorner = AdCorner.ZERO
    var contentTitle: String = ""
    private var screenSize: PlayerDimensions = PlayerDimensions(0, 0)

    /**
     * adCounterText is backed by adDurationText, which handleSkipDuration fills with the time left
     * before skipping is allowed.
     */
    override val adCounterText: MutableLiveData<String> = adDurationText

    override val adMetadata: MutableLiveData<Pair<String, String>> = adCounter

    override val adBadgeText: MutableLiveData<String> = adCountdownText

    override val playheadRange: MutableLiveData<Range> = activeRange

    override val adState: MutableLiveData<AdIconState> = adIconState

    override val elementsVisibility: MutableLiveData<ServerSideAdUiElementsVisibility> = controlsState

    /**
     * adTimerText is backed by clickThroughUrl, so observers receive the learn-more URL that
     * updateClickThroughUi stores.
     */
    override val adTimerText: MutableLiveData<String> = clickThroughUrl

    override val isAdSkipEnabled: MutableLiveData<Boolean> = skipVisible

    override val iconVisibility: MutableLiveData<IconElementVisibility> = skipButtonState

    init {
        // Posts the starting flags: the badge, the timer and the counter follow the config, and
        // skip, the skip counter, the sponsor label and learn-more start hidden. postValue applies
        // them later on the main thread.
        controlsState.postValue(
            ServerSideAdUiElementsVisibility(
                isAdBadgeVisible = adOverlayConfig.isAdBadgeEnabled,
                isSponsorLabelVisible = false,
                isAdTimerVisible = adOverlayConfig.isAdTimerEnabled,
                isAdCounterVisible = adOverlayConfig.isAdCounterEnabled,
                isAdSkipCounterVisible = false,
                isAdSkipVisible = false,
                isLearnMoreVisible = false
            )
        )
        // A range whose parent is an AdBreak starts ad handling; any other range stops the current
        // ad's timers and requests the overlay without focus.
        playerEvents.activeRangeChangeObservable.subscribe { range ->
            if (range.range.parent is AdBreak) {
                handleAdBreakStarted(range)
            } else {
                countdownSubscriptions.clear()
                showOverlayNoFocus()
            }
        }.addTo(disposables)
        // Only overlay visibility and orientation events matter here; other UI events are ignored.
        playerEvents.uiEventObservable.subscribe { event ->
            if (event is OverlayVisibilityChangeEvent) {
                handleOverlayVisibilityChange(event)
            } else if (event is ScreenOrientationChangeEvent) {
                updateCountdownSeconds(event.mode)
            }
        }.addTo(disposables)
        playerEvents.playbackProgressObservable.subscribe { position ->
            handlePlaybackProgress(position)
        }.addTo(disposables)
        // Keeps the previous contentTitle and playable when the resolved playable is null, so a
        // later event without a playable does not wipe them.
        playerEvents.playbackStateEventsObservable.ofType(
            PlayerEvent.PlaybackInfoResolutionEndEvent::class.java
        ).subscribe { event ->
            contentTitle = event.playable?.contentId ?: contentTitle
            val eventPlayable = event.playable
            if (eventPlayable != null) {
                playable = eventPlayable
            }
        }.adtechAddTo(disposables)

        // filter and then map cast each event to ContentLoadRequestedEvent; the filter makes the
        // cast safe.
        playerEvents.playbackStateEventsObservable.filter {
            it is PlayerEvent.ContentLoadRequestedEvent
        }.map {
            it as PlayerEvent.ContentLoadRequestedEvent
        }.subscribe {
            isLiveContent = it.contentMetadata.initialStreamMode.isLiveContent
        }.addTo(disposables)
    }

    /**
     * Clears the icon corner, because updateSkipState with false posts a null iconQuad.
     */
    override fun onAdBreakStarted() {
        updateSkipState(adPosition, false)
    }

    /**
     * Dismisses the overlay, then moves the icon to corner TWO with its exit button shown; if the
     * state is null, null is posted.
     */
    override fun onCloseClicked() {
        closeOverlay()
        skipButtonState.postValue(
            skipButtonState.value?.copy(
                iconQuad = AdCorner.TWO,
                isIconExitButtonVisible = true
            )
        )
    }

    /**
     * Shows the icon again at the corner saved by loadIconInfo.
     */
    override fun onAdSkipped() {
        updateSkipState(adPosition, true)
    }

    /**
     * Seeks to skipToPosition as a content position on behalf of the user, under the fixed
     * OVERLAY_ID rather than rangeId.
     */
    override fun onSkipClicked() {
        overlayController.requestConditionalSeek(
            overlayId = OVERLAY_ID,
            seekToTime = PlaybackPosition.ContentPlaybackPosition(skipToPosition),
            isUITriggered = true,
            initiator = SeekInitiator.USER
        )
        Timber.d(TAG + "Skipping an adbreak " + skipToPosition)
    }

    /**
     * Asks the player to show the overlay, then hides the icon and its exit button.
     */
    override fun onLearnMoreClicked() {
        hideOverlayNow()
        skipButtonState.postValue(
            skipButtonState.value?.copy(
                iconQuad = null,
                isIconExitButtonVisible = false
            )
        )
    }

    /**
     * Always uses corner TWO, whatever corner loadIconInfo worked out.
     */
    override fun onExitClicked() {
        updateSkipState(AdCorner.TWO, true)
    }

    /**
     * Gives this overlay focus and announces the action before opening the URL; interaction
     * tracking happens only while the learn-more button is shown.
     */
    override fun openExternalPage(url: String, activity: Activity) {
        containerControl.setFocusedOverlay(rangeId)

        dispatchOverlayEvent()

        // In this branch the current range must be a LinearAd and playable must be set; the cast
        // and the lateinit read throw otherwise. activeRange is only ever posted a LinearAd.
        // Tracking runs in a coroutine, so the URL may open before the tracking call finishes.
        if (elementsVisibility.value?.isLearnMoreVisible == true) {
            val learnMoreAdClickToContactEvent = LearnMoreAdClickToContactSchemaImpl(url)
            eventStream?.onAdBreak(learnMoreAdClickToContactEvent)
            coroutineScope.launch {
                val currentAd = playheadRange.value as LinearAd
                val adData = currentAd.getData()
                adTracker?.trackInteraction(
                    playable, AdInteractionTracker.AdInteractionData(
                        playbackId = contentTitle,
                        contentId = playable.contentId,
                        targetURI = url,
                        targetText = adData.title ?: ""
                    )
                )
            }
        }
        // A failure to open is only logged; the caller is not told.
        val urlOpenResult = urlOpener.open(url, activity)
        if (urlOpenResult is UrlOpenResult.Error) {
            Timber.d(urlOpenResult.error)
        }
    }

    /**
     * Must run before the first ad break, because isSmallAdLayout and dispatchParentViewEvent read
     * the reference this stores.
     */
    override fun attachToLayout(parentOverlayId: FrameLayout) {
        parentContainerView = WeakReference(parentOverlayId)
        measureParentView()
    }

    /**
     * The two show helpers differ only in the focus flag they pass to requestSkipStart; the state
     * it returns is not used by any caller here.
     */
    private fun showOverlayNoFocus(): OverlayVisibilityState {
        return overlayController.requestSkipStart(rangeId, false)
    }

    private fun showOverlayFocused(): OverlayVisibilityState {
        return overlayController.requestSkipStart(rangeId, true)
    }

    private fun closeOverlay() {
        overlayController.requestDismiss(rangeId)
    }

    /**
     * Despite the helper's name, it calls requestShow on the player callbacks.
     */
    private fun hideOverlayNow() {
        overlayController.requestShow(rangeId)
    }

    /**
     * Stops every Rx subscription and cancels the coroutine scope; the scope cannot be used again,
     * so the module is not reusable after this call.
     */
    fun release() {
        disposables.clear()
        countdownSubscriptions.clear()
        coroutineScope.cancel()
    }

    /**
     * Runs for every range inside an ad break, whether it is a linear ad or another child of the
     * break.
     */
    private fun handleAdBreakStarted(event: ActiveRangeChangeEvent) {
        val nextRange: Range = event.range
        // Requests focus and reports the parent view only while the overlay is hidden, so a second
        // ad in a break that is already showing sends neither again.
        if (!isOverlayVisible) {
            showOverlayFocused()
            dispatchParentViewEvent()
        }

        // Only linear ads carry the VAST data needed below; other ranges stop after the overlay
        // request.
        if (nextRange !is LinearAd) return

        coroutineScope.launch {
            val nextAd = nextRange.getData()
            val nextAdType = nextAd.type
            val nextRangeAdBreakType = nextRange.parent.getData().type

            // A kids bumper stops the previous ad's timers and only updates the badge; it gets no
            // counter, countdown, icon or skip timer, and activeRange keeps the previous ad.
            if (nextAdType == LinearAdData.Type.KIDS_BUMPER) {
                countdownSubscriptions.clear()
                updateAdBreakUi(nextAdType, nextRangeAdBreakType)
            } else {
                updateAdBreakUi(nextAdType, nextRangeAdBreakType)

                activeRange.postValue(nextRange)

                // Clears the timers before starting new ones, so at most one set of countdown and
                // skip timers runs at a time.
                countdownSubscriptions.clear()
                updateClickThroughUi(nextAd)
                updateAdCounterText(nextRange)
                startAdCountdownTimer(
                    nextRange.toString(),
                    nextRange.endTime,
                    nextRange.startTime
                )
                loadIconInfo(nextAd)
                // loadIconInfo suspends on two bitmap loads first, so the skip timer starts only
                // after both complete, and iconData also decides inside scheduleSkipCountdown
                // whether a timer runs at all.
                scheduleSkipCountdown(nextRange, nextAd)
            }
        }
    }

    /**
     * Consumes only the release of the back key, and only while an icon with a program name shows
     * its exit button; that release posts true to isAdSkipEnabled. The press itself returns false.
     */
    fun handleBackKey(event: KeyEvent): Boolean {
        if (adState.value?.programName != null && skipButtonState.value?.isIconExitButtonVisible == true) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    skipVisible.postValue(true)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Events from other overlays are ignored, so only this overlay's visibility gates the timers.
     */
    private fun handleOverlayVisibilityChange(event: OverlayVisibilityChangeEvent) {
        if (event.overlayId == rangeId) {
            isOverlayVisible = event.visible
        }
    }

    /**
     * Live content stores pdtData and on-demand content stores streamPlayheadMs, matching the
     * clock of the ad range times.
     */
    private fun handlePlaybackProgress(event: PlaybackProgressEvent) {
        if (isLiveContent) {
            playheadPosition = event.playheadData.pdtData
        } else {
            playheadPosition = event.playheadData.streamPlayheadMs
        }
    }

    /**
     * Despite its name, the parameter is the mode of the orientation event.
     */
    private fun updateCountdownSeconds(seconds: Int) {
        countdownSeconds.postValue(seconds)
    }

    /**
     * The two heights are dp limits used by isSmallAdLayout, one for each orientation; the
     * position strings are the keywords that calculateIconPosition accepts.
     */
    companion object {
        private const val LANDSCAPE_SMALL_LAYOUT_MAX_HEIGHT_IN_DP = 299
        private const val PORTRAIT_SMALL_LAYOUT_MAX_HEIGHT_IN_DP = 439
        private const val TAG = "AdSkipModule "
        private const val OVERLAY_ID = "server_side_ad_overlay"
        private const val X_POSITION_LEFT = "left"
        private const val X_POSITION_RIGHT = "right"
        private const val Y_POSITION_TOP = "top"
        private const val Y_POSITION_BOTTOM = "bottom"
    }

    /**
     * Here rangeId shadows the field and is only used in the log line; a missing start or end time
     * means no countdown.
     */
    private fun startAdCountdownTimer(rangeId: String, adEndTimeMs: Long?, adStartTime: Long?) {
        if (adEndTimeMs == null || adStartTime == null) return

        // startWith makes the first tick happen at once instead of after one second; ticks run on
        // the Android main thread and do nothing while the overlay is hidden.
        Observable.interval(1L, TimeUnit.SECONDS)
            .startWith(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                if (!isOverlayVisible) return@subscribe
                // Remaining time is the end time minus the clamped playhead; for an ad from 10000
                // to 30000 ms with the playhead at 12000, 18000 ms are formatted.
                val durationLeft =
                    adEndTimeMs - calculateCurrentPosition(adEndTimeMs, adStartTime)
                Timber.d(
                    "startAdCountDownTimer() - rangeId: $rangeId, " +
                            "adEndTimeMs: $adEndTimeMs, adStartTime: $adStartTime, " +
                            "currentStreamPlayheadPosition: $playheadPosition, durationLeft: $durationLeft"
                )
                adCountdownText.postValue(timeFormatter.formatElapsed(durationLeft))
            }.addTo(countdownSubscriptions)
    }

    /**
     * Position is the zero-based index plus one, and the total counts only linear children whose
     * index is not -1; an ad with index 1 in a break of three indexed ads and one at -1 gives
     * ("2", "3").
     */
    private fun updateAdCounterText(playingAd: LinearAd) {
        val currentAdPosition = playingAd.index + 1
        val totalAdCount = playingAd.parent.children
            .filterIsInstance<LinearAd>()
            .filter { adInBreak ->
                adInBreak.index != -1
            }
            .size

        Timber.d(
            "updateAdCounter() - rangeId: $playingAd, " +
                    "currentAdIndex: $currentAdPosition, totalAdsInBreak: $totalAdCount"
        )
        adCounter.postValue(Pair(currentAdPosition.toString(), totalAdCount.toString()))
    }

    /**
     * Flags not named in a branch keep their previous value, because each branch copies the
     * current state. A live break that is not a preroll hides the timer, the sponsor label and the
     * counter; a live preroll changes nothing. setValue means this must run on the main thread.
     */
    private fun updateAdBreakUi(adType: LinearAdData.Type, adBreakType: AdBreakData.AdBreakType) {
        if (adType == LinearAdData.Type.KIDS_BUMPER) {
            controlsState.setValue(
                controlsState.value?.copy(
                    isAdBadgeVisible = false,
                )
            )
        } else if (adType == LinearAdData.Type.SPONSOR) {
            controlsState.setValue(
                controlsState.value?.copy(
                    isAdBadgeVisible = adOverlayConfig.isAdBadgeEnabled,
                    isSponsorLabelVisible = true
                )
            )
        } else if (isLiveContent) {
            if (adBreakType != AdBreakData.AdBreakType.PREROLL) {
                controlsState.setValue(
                    controlsState.value?.copy(
                        isAdTimerVisible = false,
                        isSponsorLabelVisible = false,
                        isAdCounterVisible = false
                    )
                )
            }
        } else {
            controlsState.setValue(
                controlsState.value?.copy(
                    isAdBadgeVisible = adOverlayConfig.isAdBadgeEnabled,
                    isSponsorLabelVisible = false
                )
            )
        }
    }

    /**
     * The state is reset to an empty AdIconState when the ad has no icon data, or when the icon is
     * the AdChoices one and isGoogleWTAEnabled is off.
     */
    private suspend fun loadIconInfo(ad: LinearAdData) {

        val iconData = ad.iconData
        if (iconData == null) {
            adIconState.postValue(AdIconState())
            return
        }

        Timber.d("Ad-ui - retrieving bitmap icon, url: ${iconData.creativeUrl}")

        val url = iconData.creativeUrl

        val iconBitmap = iconRepository.loadBitmap(iconData.creativeUrl)

        // Only the first fallback image is loaded; without one, an empty URL is passed to
        // loadBitmap.
        val iconClickFallbackImage: IconData.IconFallbackImage? =
            iconData.iconClickFallbackImages.getOrNull(0)

        val iconClickFallbackImageUrl: String = iconClickFallbackImage?.staticResource ?: ""

        val iconClickFallbackImageBitmap = iconRepository.loadBitmap(iconClickFallbackImageUrl)

        // The saved corner is updated even when the icon ends up hidden, so onAdSkipped still uses
        // it.
        adPosition =
            calculateIconPosition(iconData.xPosition, iconData.yPosition)

        // An icon from the AdChoices path is kept only when isGoogleWTAEnabled is on, and the
        // result of the match is also passed into the state.
        if (isNotAdChoicesIcon(url) || adOverlayConfig.isGoogleWTAEnabled) {
            adIconState.postValue(
                AdIconState(
                    iconData.programName,
                    iconBitmap,
                    iconData.iconClickThrough,
                    iconData.iconClickFallbackImages,
                    iconClickFallbackImageBitmap,
                    false,
                    isNotAdChoicesIcon(url),
                    adPosition
                )
            )
            Timber.d("Ad-ui - updating bitmap iconInfo: $adState")
        } else {
            adIconState.postValue(AdIconState())
        }
    }

    /**
     * Nothing happens when the ad has no skip offset. The delay is rounded to whole seconds first,
     * so 5.4 becomes 5 and 5.5 becomes 6.
     */
    private fun scheduleSkipCountdown(playingAd: LinearAd, adData: LinearAdData) {
        val skipAfterSeconds = adData.adSkipAfterSeconds

        skipAfterSeconds?.let {
            val delayMillis = Instant2(it.roundToLong(), TimeUnit.SECONDS).millis
            val adMarkerData = adData.iconData

            // Seed for scan: the first value holds the last remaining ad time, where 0 means none
            // seen yet, and the second holds the skip time left, starting at the full delay.
            val skipTimer = Pair(0L, delayMillis)
            val adEndTime = playingAd.endTime
            val adStartTime = playingAd.startTime
            val adBreakEndTime = playingAd.parent.endTime

            // A timer runs only for a positive delay on an ad without icon data; otherwise skip
            // stays as it was. scan emits its seed first, so the counter shows the full delay at
            // once.
            if (delayMillis > 0L && adMarkerData == null) {
                // The interval ticks on the io scheduler while results are handled on the main
                // thread, because handleSkipDuration calls setValue.
                Observable.interval(1L, TimeUnit.SECONDS, schedulerProvider.io2())
                    .startWith(1L)
                    .subscribeOn(schedulerProvider.io2())
                    .observeOn(schedulerProvider.mainThread())
                    .flatMap {
                        // While the overlay is hidden no value is emitted, and
                        // distinctUntilChanged then drops repeated values when the playhead has
                        // not moved, so a paused player does not use up skip time.
                        if (isOverlayVisible) {
                            Observable.just(adEndTime - calculateCurrentPosition(adEndTime, adStartTime))
                        } else {
                            Observable.empty()
                        }
                    }
                    .distinctUntilChanged { t1, t2 ->
                        t1 == t2
                    }
                    .scan(skipTimer) { previousDuration, currentDuration ->
                        val newSkipTimer = if (previousDuration.first == 0L) {
                            // initial value
                            Pair(currentDuration, previousDuration.second)
                        } else {
                            // The drop in remaining ad time is taken off the skip time: with a
                            // seed of (0, 5000) and remaining times of 18000 then 17000, the pairs
                            // are (18000, 5000) and then (17000, 4000).
                            val durationElapsed = previousDuration.first - currentDuration
                            val newSkipDuration = previousDuration.second - durationElapsed
                            Pair(currentDuration, newSkipDuration)
                        }
                        newSkipTimer
                    }
                    .subscribe { pair ->
                        handleSkipDuration(pair, adBreakEndTime)
                    }
                    .addTo(countdownSubscriptions)
            }
        }
    }

    /**
     * Once the skip time reaches zero or less, skip is shown and the seek target is set to the end
     * of the break; until then the counter is shown with the time left.
     */
    private fun handleSkipDuration(pair: Pair<Long, Long>, adBreakEndTime: Long) {
        if (pair.second <= 0) {
            controlsState.setValue(controlsState.value?.copy(isAdSkipVisible = true, isAdSkipCounterVisible = false))
            skipToPosition = adBreakEndTime
            Timber.d(TAG + "Skipping to " + skipToPosition)
        } else {
            controlsState.setValue(controlsState.value?.copy(isAdSkipVisible = false, isAdSkipCounterVisible = true))
            adDurationText.postValue(timeFormatter.formatElapsed(pair.second))
            Timber.d(TAG + "Skip Ad duration left " + pair + ".second")
        }
    }

    /**
     * Copies the current state so that the exit-button flag is kept; only iconQuad changes.
     */
    private fun updateSkipState(corner: AdCorner, visible: Boolean) {
        if (visible) {
            skipButtonState.postValue(skipButtonState.value?.copy(iconQuad = corner))
        } else {
            skipButtonState.postValue(skipButtonState.value?.copy(iconQuad = null))
        }
    }

    /**
     * Learn-more is considered only for an ad with no icon data, a click-through URL, and a config
     * flag that is not false, with null counting as allowed. It is shown only when the flag is
     * true and isSmallAdLayout holds, yet the URL is stored even when the button stays hidden.
     */
    private fun updateClickThroughUi(adData: LinearAdData) {
        val clickThroughUrl = adData.clickThroughUrl
        val adMarkerData = adData.iconData

        if (adMarkerData == null && clickThroughUrl != null && adOverlayConfig.isLearnMoreEnabled != false) {
            val isSmallLayout = adOverlayConfig.isLearnMoreEnabled == true && isSmallAdLayout()
            controlsState.setValue(controlsState.value?.copy(isLearnMoreVisible = isSmallLayout))
            this.clickThroughUrl.setValue(clickThroughUrl)
        } else {
            controlsState.setValue(controlsState.value?.copy(isLearnMoreVisible = false))
        }
    }

    /**
     * Measures the parent again on each call, so a changed container size is used. The result is
     * true when the height in dp is above the limit for the orientation; in landscape, 300 dp
     * gives true and 299 gives false.
     */
    private fun isSmallAdLayout(): Boolean {
        measureParentView()

        val isInLandscape = isLandscape()
        val screenHeightInDp = screenSize.height.pxToDp()

        // A square or zero-sized parent counts as portrait, because isLandscape needs width
        // strictly greater than height.
        return isInLandscape && screenHeightInDp > LANDSCAPE_SMALL_LAYOUT_MAX_HEIGHT_IN_DP ||
                !isInLandscape && screenHeightInDp > PORTRAIT_SMALL_LAYOUT_MAX_HEIGHT_IN_DP
    }

    private fun isLandscape(): Boolean {
        return screenSize.width > screenSize.height
    }

    /**
     * Falls back to 0 by 0 when the view has been collected, which makes the layout count as
     * portrait with zero height.
     */
    private fun measureParentView() {
        screenSize = parentContainerView.get()?.getParentSize() ?: PlayerDimensions(0, 0)
    }

    /**
     * The regex is compiled on every call, and matches must cover the whole URL for the result to
     * be false.
     */
    private fun isNotAdChoicesIcon(url: String): Boolean {
        // Matches AdChoices icons served from storage.googleapis.com, with or without the www prefix
        val regex = "^https?:\\/\\/(?:www\\.)?storage\\.googleapis\\.com\\/.*\\/icon_adchoices.png"
        val pattern = regex.toRegex()

        return !pattern.matches(url)
    }

    /**
     * Uses the display size, not the parent view. Numeric strings are pixel coordinates, the
     * keywords map to the edges, and anything else counts as right or bottom. On a 1080 by 1920
     * display, x "100" and y "top" give left and top, so ONE.
     */
    private fun calculateIconPosition(xPos: String?, yPos: String?): AdCorner {
        val displaySize = getScreenSize()

        val screenWidth = displaySize.width
        val screenHeight = displaySize.height

        val xPosition: Int =
            when {
                xPos.isNullOrEmpty() -> screenWidth
                xPos.all { it.isDigit() } -> xPos.toInt()
                xPos == X_POSITION_LEFT -> 0
                xPos == X_POSITION_RIGHT -> screenWidth
                else -> screenWidth
            }

        val yPosition: Int =
            when {
                yPos.isNullOrEmpty() -> screenHeight
                yPos.all { it.isDigit() } -> yPos.toInt()
                yPos == Y_POSITION_TOP -> 0
                yPos == Y_POSITION_BOTTOM -> screenHeight
                else -> screenHeight
            }

        // Positions exactly at the midpoint count as right or bottom, because both tests are
        // strict.
        val isPositionLeft = xPosition < screenWidth / 2
        val isPositionTop = yPosition < screenHeight / 2

        return if (isPositionLeft && isPositionTop) {
            AdCorner.ONE
        } else if (!isPositionLeft && isPositionTop) {
            AdCorner.TWO
        } else if (isPositionLeft && !isPositionTop) {
            AdCorner.THREE
        } else {
            AdCorner.FOUR
        }
    }

    /**
     * Uses the playhead only while it lies inside the ad's range; otherwise the start time is
     * used, so a playhead of 5000 for an ad from 10000 to 30000 gives 20000 ms remaining.
     */
    private fun calculateCurrentPosition(adEndTimeMs: Long, adStartTime: Long): Long {
        return if (playheadPosition >= adStartTime && adEndTimeMs >= playheadPosition) {
            playheadPosition
        } else {
            adStartTime
        }
    }

    /**
     * Reads the display metrics twice, once for each dimension.
     */
    private fun getScreenSize(): PlayerDimensions {
        val screenWidth = displayMetricsProvider.getDisplayMetrics().widthPixels
        val screenHeight = displayMetricsProvider.getDisplayMetrics().heightPixels
        return PlayerDimensions(screenWidth, screenHeight)
    }

    /**
     * Sent when an external page opens, tagged with this overlay's id.
     */
    private fun dispatchOverlayEvent() {
        overlayEvents.mapEvent(
            AdActionEvent(
                senderOverlayId = rangeId,
                action = AdUiEventAction()
            )
        )
    }

    /**
     * Hands the weak reference itself to the mapper, so receivers need attachToLayout to have run
     * and must allow for a collected view.
     */
    private fun dispatchParentViewEvent() {
        overlayEvents.mapEvent(
            AdObstructionEvent(
                senderOverlayId = rangeId,
                parentContainerView = parentContainerView
            )
        )
    }
}
