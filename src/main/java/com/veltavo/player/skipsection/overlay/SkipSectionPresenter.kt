/*
 * Drives the skip-intro and skip-recap button for one player overlay. Marker times and the live
 * flag come from the playback-info event. After subscribeToPlaybackEvents, each
 * PlaybackStartedEvent on non-live content clears old watchers and schedules playhead watchers.
 * These watchers post SkipSectionRangeModel values and ask PlayerCallbacks to show or hide the
 * button. Once the auto-hide delay has run, control-layer visibility events hide or re-show the
 * button, and orientation changes feed messageIdLiveData.
 */
package com.veltavo.player.skipsection.overlay

import android.os.Handler
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackStartedEvent
import com.veltavo.player.common.events.PlayerEvent.SeekStartEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.skipsection.overlay.events.SkipSectionAction
import com.veltavo.player.skipsection.overlay.events.SkipSectionEvent
import com.veltavo.player.skipsection.overlay.model.SkipSectionFocusModel
import com.veltavo.player.skipsection.overlay.model.SkipSectionRangeModel
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.utils.listOfNonNull
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

internal class SkipSectionPresenter constructor(
    private val playerEvent: PlayerEvents,
    private val playerCallbacks: PlayerCallbacks,
    private val overlayDispatcher: OverlayEventMapper,
    private val id: String,
    private val handler: Handler,
    private val delaySeconds: Int
) {
    /**
     * Set by showEarlierMarker when intro and recap overlap; isPositionInSkipRange then checks
     * only this range.
     */
    internal var activeMarker: TimedVideoMarker? = null

    private val subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Seek listeners added by subscribeToPlaybackEvents; clearMarkerSubscriptions empties this
     * group and positionSubscriptions but keeps the init subscriptions.
     */
    private val markerSubscriptions = CompositeDisposable()
    /**
     * Playhead watchers from waitForPosition; onMarkersChanged clears them before scheduling new
     * ones.
     */
    private val positionSubscriptions = CompositeDisposable()
    /**
     * Written only inside waitForPosition, so it follows the playhead only while a watcher is
     * active; it starts at 0.
     */
    private var playheadMs: Long = 0
    internal val skipStateLiveData = MutableLiveData<SkipSectionRangeModel>()
    internal val messageIdLiveData = MutableLiveData<Int>()
    internal val visibilityLiveData = MutableLiveData<SkipSectionFocusModel>()

    private var introMarker: TimedVideoMarker? = null
    private var recapMarker: TimedVideoMarker? = null
    private var isLiveContent: Boolean = false
    /**
     * introShown and recapShown are never reset, so the auto-hide timer starts at most once per
     * button type for this presenter.
     */
    private var introShown: Boolean = false
    private var recapShown: Boolean = false
    /**
     * Becomes true when the auto-hide timer fires and is never cleared; until then control-layer
     * changes don't affect the button.
     */
    private var delayElapsed: Boolean = false
    private var skipSectionVisible: Boolean = false
    private var controlsVisible: Boolean = false

    init {
        val playerStateSubscription = playerEvent.playbackStateEventsObservable
            .filter { it is PlaybackInfoResolutionEndEvent }
            .subscribe { event ->
                val playable = (event as PlaybackInfoResolutionEndEvent).playable
                // Markers and the live flag change only when the primary stream mode resolves;
                // otherwise the previous values stay.
                playable?.getStreamMode(StreamInfo.Type.PRIMARY)?.isLiveContent?.let {
                    isLiveContent = it
                    introMarker = playable.introMarkers
                    recapMarker = playable.recapMarkers
                }
            }
        playerStateSubscription.addTo(subscriptions)

        val autoHideSubscription = playerEvent.uiEventObservable.subscribe {
            when (it) {
                is OverlayVisibilityChangeEvent -> {
                    when (it.overlayId) {
                        CONTROL_LAYER_OVERLAY_ID -> {
                            controlsVisible = it.visible
                            // After the delay, the button follows the controls. Hiding the
                            // controls hides a shown button. Showing them re-shows it only while
                            // the last recorded playhead is inside a skip range.
                            if (delayElapsed && skipSectionVisible && !controlsVisible) playerCallbacks.requestSkipStart(id, false)
                            if (delayElapsed && !skipSectionVisible && controlsVisible && isPositionInSkipRange(playheadMs)) {
                                playerCallbacks.requestSkipStart(id, true)
                                visibilityLiveData.postValue(SkipSectionFocusModel(true))
                            }
                        }

                        SKIP_SECTION_OVERLAY_ID -> skipSectionVisible = it.visible
                    }
                }
                is ScreenOrientationChangeEvent -> {
                    messageIdLiveData.postValue(it.mode)
                }
            }
        }
        autoHideSubscription.addTo(subscriptions)
    }

    fun skipToMarkerEnd(rangeMarkerMetadata: TimedVideoMarker) {
        // Reads the last delivered value; postValue applies later on the main thread, so a
        // just-posted state may not be seen yet. With no state, only the seek runs.
        when (skipStateLiveData.getValue()) {
            is SkipSectionRangeModel.Intro -> dispatchEvent(SkipSectionAction.Dismiss)
            is SkipSectionRangeModel.Recap -> dispatchEvent(SkipSectionAction.Show)
            null -> Unit
        }
        // The seek is user-initiated and lands exactly on the marker's end.
        playerCallbacks.requestSeek(
            overlayId = id,
            playbackPosition = PlaybackPosition.ContentPlaybackPosition(rangeMarkerMetadata.end),
            seekInitiators = SeekInitiator.USER
        )
    }

    /**
     * Stops seek listeners and playhead watchers but keeps the init subscriptions, so
     * subscribeToPlaybackEvents can be called again.
     */
    fun clearMarkerSubscriptions() {
        markerSubscriptions.clear()
        positionSubscriptions.clear()
    }

    fun dispose() {
        subscriptions.clear()
        markerSubscriptions.clear()
        positionSubscriptions.clear()
        // Drops the pending auto-hide runnable so it cannot run after disposal.
        handler.removeCallbacksAndMessages(null)
    }

    fun setButtonDescription(buttonLayout: LinearLayout) {
        when (skipStateLiveData.getValue()) {
            is SkipSectionRangeModel.Intro -> buttonLayout.contentDescription = buttonLayout.context
                .getString(SkipSectionStrings.INTRO_DESCRIPTION)
            is SkipSectionRangeModel.Recap -> buttonLayout.contentDescription = buttonLayout.context
                .getString(SkipSectionStrings.RECAP_DESCRIPTION)
            null -> Unit
        }
    }

    fun showIntroSkip(visible: Boolean, marker: TimedVideoMarker? = null) {
        skipStateLiveData.postValue(SkipSectionRangeModel.Intro(visible, marker))
        // The timer starts only on the first visible call; later calls just post state and notify
        // callbacks.
        if (visible && !introShown) {
            introShown = true
            scheduleAutoHide()
        }
        playerCallbacks.requestSkipStart(id, visible)
    }

    fun showRecapSkip(visible: Boolean, marker: TimedVideoMarker? = null) {
        skipStateLiveData.postValue(SkipSectionRangeModel.Recap(visible, marker))
        if (visible && !recapShown) {
            recapShown = true
            scheduleAutoHide()
        }
        playerCallbacks.requestSkipStart(id, visible)
    }

    fun dispatchEvent(action: SkipSectionAction, value: String = "") {
        overlayDispatcher.mapEvent(SkipSectionEvent(id, action, value))
    }

    /**
     * With separate markers, intro 5000–30000 ms and no recap, playhead 10000 gives true and 30000
     * gives false, since ends are exclusive. A null marker acts as the empty range 0 until 0.
     */
    internal fun isPositionInSkipRange(playhead: Long): Boolean {
        return if (hasBothMarkers()) {
            val start = activeMarker?.start ?: 0L
            val end = activeMarker?.end ?: 0L
            playhead in start until end
        } else {
            (introMarker?.start ?: 0L) <= playhead && playhead < (introMarker?.end ?: 0L) ||
                (recapMarker?.start ?: 0L) <= playhead && playhead < (recapMarker?.end ?: 0L)
        }
    }

    private fun hasBothMarkers(): Boolean {
        // True only when listOfNonNull yields a list and its first two entries overlap; a null
        // result gives false.
        return listOfNonNull(introMarker, recapMarker)?.let {
            overlaps(it[0], it[1])
        } == true
    }

    private fun overlaps(marker1: TimedVideoMarker, marker2: TimedVideoMarker): Boolean {
        // Touching ranges count as overlapping: intro 0–30000 and recap 30000–60000 give true
        // because 30000 >= 30000.
        return isValidMarker(marker1) && isValidMarker(marker2) && marker1.end >= marker2.start && marker1.start <= marker2.end
    }

    private fun isValidMarker(marker: TimedVideoMarker): Boolean {
        // A marker needs a positive end after its start, so 0–0 or 8000–5000 are rejected.
        return marker.end > 0 && marker.end > marker.start
    }

    private fun scheduleAutoHide() {
        // For example, delaySeconds 5 gives 5000 ms. Clearing first keeps a single pending timer,
        // so a later first showing restarts the countdown.
        val delay = TimeUnit.MILLISECONDS.convert(delaySeconds.toLong(), TimeUnit.SECONDS)
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                delayElapsed = true
                // Only the intro state is hidden here, and only while the controls are hidden.
                if (!controlsVisible) showIntroSkip(false)
            },
            delay
        )
    }

    internal fun hideAll() {
        showIntroSkip(false)
        showRecapSkip(false)
    }

    /**
     * Overlapping markers get one button: the one that starts first, with ties going to the first
     * entry, which the code treats as the intro.
     */
    internal fun showEarlierMarker() {
        listOfNonNull(introMarker, recapMarker)?.let { markers ->
            val marker1 = markers[0]
            val marker2 = markers[1]
            if (marker1.start <= marker2.start) {
                activeMarker = marker1
                showIntroWhenReady()
            } else {
                activeMarker = marker2
                showRecapWhenReady()
            }
        }
    }

    /**
     * Each progress item records playheadMs. takeUntil passes items up to and including the first
     * one past endMs, then completes. The callback runs once, on the first item at or past
     * startMs, or with the 0L default if the stream ends with none; a startMs below 1 never
     * matches. Example: startMs 1000 with playheads 400 then 1200 fires at 1200.
     */
    private fun waitForPosition(startMs: Long, endMs: Long, function: () -> Unit) {
        playerEvent.playbackProgressObservable
            .map { playheadMs = it.playheadData.contentPlayheadMs; it.playheadData.contentPlayheadMs }
            .takeUntil { ms -> ms > endMs }
            .filter { 1L <= startMs && startMs <= it }
            .first(PLAYBACK_EVENT_EMPTY_PLAYHEAD)
            .subscribe { _ -> function() }
            .addTo(positionSubscriptions)
    }

    private fun showIntroWhenReady() {
        introMarker?.takeIf { isValidMarker(it) }?.let { marker ->
            waitForPosition(maxOf(PLAYBACK_SKIP_RANGE_START_THRESHOLD_MS, marker.start), marker.end) {
                showRecapSkip(false)
                showIntroSkip(true, marker)
            }
            waitForPosition(marker.end, marker.end) { showIntroSkip(false) }
        }
    }

    private fun showRecapWhenReady() {
        recapMarker?.takeIf { isValidMarker(it) }?.let { marker ->
            waitForPosition(maxOf(PLAYBACK_SKIP_RANGE_START_THRESHOLD_MS, marker.start), marker.end) {
                showIntroSkip(false)
                showRecapSkip(true, marker)
            }
            waitForPosition(marker.end, marker.end) { showRecapSkip(false) }
        }
    }

    private fun onMarkersChanged() {
        // Clears both buttons and old watchers before new watchers are scheduled.
        positionSubscriptions.clear()
        hideAll()
        // Overlapping markers get a single button; separate ones each get their own show and hide
        // watchers.
        if (hasBothMarkers()) showEarlierMarker() else showMarkersInOrder()
    }

    private fun showMarkersInOrder() {
        listOfNonNull(introMarker, recapMarker)?.let { markers ->
            val marker1 = markers[0]
            val marker2 = markers[1]
            // Watchers are subscribed earlier marker first, so when one progress item satisfies
            // both, the earlier marker's callback runs first.
            if (marker1.start < marker2.start) {
                showIntroWhenReady()
                showRecapWhenReady()
            } else {
                showRecapWhenReady()
                showIntroWhenReady()
            }
        } ?: run {
            // With no list, both are still tried; each show function does nothing for a missing or
            // invalid marker.
            showRecapWhenReady()
            showIntroWhenReady()
        }
    }

    internal fun subscribeToPlaybackEvents() {
        // The first stream hides both buttons at each seek start. The second buffers seek starts
        // until each PlaybackStartedEvent; buffer also emits empty lists, so onMarkersChanged runs
        // on every playback start of non-live content, not only after seeks.
        markerSubscriptions.addAll(
            playerEvent.playbackStateEventsObservable.filter { it is SeekStartEvent }.subscribe { hideAll() },
            playerEvent.playbackStateEventsObservable.filter { it is SeekStartEvent }
                .buffer(playerEvent.playbackStateEventsObservable.filter { it is PlaybackStartedEvent })
                .filter { !isLiveContent }
                .subscribe { onMarkersChanged() }
        )
    }

    companion object {
        internal const val SKIP_SECTION_OVERLAY_ID = "player_skip_section"
        internal const val CONTROL_LAYER_OVERLAY_ID = "player_controls"
        /**
         * Earliest playhead at which a show watcher can fire.
         */
        private const val PLAYBACK_SKIP_RANGE_START_THRESHOLD_MS = 1000L
        /**
         * Default that first() emits when a watched stream ends without a match, which still
         * triggers the callback.
         */
        private const val PLAYBACK_EVENT_EMPTY_PLAYHEAD = 0L
    }
}
