/*
 * Turns player events into LiveData flags that the controls layout observes, and carries out user
 * actions. Actions send an interaction, request seeks or overlays through PlayerCallbacks, or
 * publish OverlayMessages on named topics. Private flags link the events to each other: stream
 * mode, ad-break state and distance from the live edge feed updateVisibilityState. The *Active
 * flags remember the configured visibilities so an ad break can hide them and the next range
 * change can restore them. A pause sets detached, which stops playhead updates from recomputing
 * visibility until playback completes. Time-bar padding is held back until onNowVisibility is
 * true.
 */
package com.veltavo.player.ui.overlay.playercontrols

import android.content.pm.ActivityInfo
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.overlay.interoverlaycontract.TimebarSizeChangeMessage
import com.veltavo.player.overlay.interoverlaycontract.ToggleStateChangeMessage
import com.veltavo.player.overlay.interoverlaycontract.UiSyncMessage
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper as OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler as OverlayMessageDispatcher
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsAction

/**
 * ViewModel for player controls.
 * Responsible for communicating with [PlayerEvents] so that the internal state of Player Controls
 * can be pushed to Player Controls Layout.
 */
public class PlayerControlsViewModel internal constructor(
    playerEvents: PlayerEvents,
    private val overlayEventDispatcher: OverlayEventDispatcher,
    private val playerCallbacks: PlayerCallbacks,
    private val containerControlCallbacks: ContainerControlCallbacks,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
    id: String,
    private val messageDispatcher: OverlayMessageDispatcher,
) : ControlsPresenter(id, playerEvents, overlayEventDispatcher), PlayerControlsState, PlayerControlsActions {

    internal companion object {
        const val FULLSCREEN = "ON"
        const val NOT_FULLSCREEN = "OFF"
        /** The play-next overlay these controls may show with (see [PlayerControlsOverlayPolicy]). */
        const val PLAY_NEXT_OVERLAY_ID = "player_next"
    }

    /**
     * Set when a new padding value has not been sent yet because onNowVisibility was not true at
     * the time.
     */
    private var pendingPadding = false
    private var currentTimeBarPadding = 0
    /**
     * True when the playhead is more than skipForwardDurationMs before the end of the timeline.
     */
    private var behindLiveEdge = false
    private var timelineDuration = 0L
    private var streamMode: StreamMode? = null
    private var onNowEnabled = false
    private var liveEnabled = false
    private var timeMarkersEnabled = false
    private var timeBarSize = TimebarSizeChangeMessage()
    private var aheadOfOnNow = false
    /**
     * Set on pause and cleared on completion; while it is set, playhead updates leave
     * visibilityState untouched.
     */
    private var detached = false
    private var inAdBreak = false
    /**
     * These three flags copy the last value given to the matching setter, so that
     * onActiveRangeChanged can restore each flag after an ad break.
     */
    private var onNowButtonActive = false
    private var onNowLabelActive = false
    private var liveLabelActive = false
    /**
     * Kept so that onPlayingChanged can judge track selection without waiting for a new
     * prohibited-APIs event.
     */
    private var prohibitedApis: Set<PlaybackApi> = emptySet()
    /**
     * False from a new playable until the first playing change; until then onProhibitedApisChanged
     * keeps track selection off.
     */
    private var playableLoaded = false

    // region LiveData exposed values
    override val controlsVisibility: MutableLiveData<Boolean> = MutableLiveData(true)
    override val trackSelectionEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    override val captionsEnabled: MutableLiveData<Boolean> = MutableLiveData()
    override val pausedVisibility: MutableLiveData<Boolean> = MutableLiveData(false)
    override val liveLabelVisibility: MutableLiveData<Boolean> = MutableLiveData()
    override val onNowButtonVisibility: MutableLiveData<Boolean> = MutableLiveData()
    override val problemReportSignal: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Starts with every live control hidden, so updateVisibilityState always has a base state to
     * copy.
     */
    override val visibilityState: MutableLiveData<LiveControlsVisibilityState> =
        MutableLiveData(LiveControlsVisibilityState())
    override val timelineMarkersEnabled = MutableLiveData<Boolean>()
    override val seekEnabled = MutableLiveData(false)
    override val onNowVisibility: MutableLiveData<Boolean> = MutableLiveData()
    override val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    override val isStartOverVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    // endregion

    init {
        // The enable flags are seeded from config. liveEnabled comes from the timeline-toggle
        // setting, onNowEnabled from more-to-watch, and timeMarkersEnabled from problem-report.
        // They later drive onNowVisibility, liveLabelVisibility and onNowButtonVisibility in that
        // order.
        liveEnabled = playerControlsOverlayConfig.isTimelineToggleEnabled
        onNowEnabled = playerControlsOverlayConfig.isMoreToWatchButtonEnabled
        timeMarkersEnabled = playerControlsOverlayConfig.isProblemReportButtonEnabled

        // This runs after all property initialisers above, so any event handler finds its LiveData
        // and flags already created.
        subscribeToEvents()
    }

    /**
     * Uses the duration stored by onTimelineChanged. Example: duration 3,600,000 ms, playhead
     * 3,500,000 ms and skipForward 30,000 ms give a gap of 100,000 ms, which exceeds 30,000.
     * behindLiveEdge becomes true, so a StartOverLive stream shows the live button and hides the
     * live label.
     */
    override fun onPlayheadChanged(playhead: Long) {
        behindLiveEdge =
            (timelineDuration - playhead) > playerControlsOverlayConfig.skipForwardDurationMs
        aheadOfOnNow = playhead > playerControlsOverlayConfig.skipBackwardDurationMs
        // While paused, this leaves alone the cleared state that onPlaybackPaused set.
        if (!detached)
            updateVisibilityState()
    }

    /**
     * Only stores the duration; nothing is recomputed until the next playhead change.
     */
    override fun onTimelineChanged(timeline: Timeline, timelineDuration: Long) {
        this.timelineDuration = timelineDuration
    }

    override fun onActiveRangeChanged(activeRangeChangeEvent: ActiveRangeChangeEvent) {
        // A range counts as an ad break only when its parent is an AdBreak; seeking is blocked for
        // that range.
        inAdBreak = activeRangeChangeEvent.range.parent is AdBreak
        seekEnabled.value = !inAdBreak
        updateVisibilityState()

        // These three are written directly rather than through the setters, so the remembered
        // *Active flags keep their values for the next range change.
        onNowVisibility.value = !inAdBreak && onNowButtonActive
        liveLabelVisibility.value = !inAdBreak && liveLabelActive
        onNowButtonVisibility.value = !inAdBreak && onNowLabelActive
    }

    /**
     * Re-applies the configured visibilities after hiding the controls. clearMarkers=true leaves
     * timelineMarkersEnabled as it was, and detached is cleared so playhead updates resume.
     */
    override fun onPlaybackCompleted() {
        hideControls()

        updateVisibilityState()
        setOnNowVisibility(liveEnabled, true)
        setLiveLabelVisibility(onNowEnabled)
        setOnNowButtonVisibility(timeMarkersEnabled)

        seekEnabled.value = !inAdBreak
        detached = false
    }

    /**
     * Clears every secondary control and blocks seeking and track selection, but shows the main
     * controls. The *Active flags are also set to false here.
     */
    override fun onPlaybackPaused() {
        detached = true
        trackSelectionEnabled.value = false
        seekEnabled.value = false
        visibilityState.value = LiveControlsVisibilityState()
        setOnNowVisibility(false, true)
        setLiveLabelVisibility(false)
        setOnNowButtonVisibility(false)
        showControls()
    }

    /**
     * Records a RewindAction and then asks the player, as a user seek, to jump to the live edge.
     */
    override fun onLiveButtonClicked() {
        sendInteraction(PlayerControlsAction.RewindAction)
        playerCallbacks.requestSeek(
            id,
            PlaybackPosition.LiveEdgePosition,
            SeekInitiator.USER
        )
    }

    override fun onCastDisconnected() {
        hideControls()
    }

    override fun onCastConnected() {
        showControls()
    }

    override fun onCastSuspended() {
        hideControls()
    }

    override fun onCastResumed() {
        showControls()
    }

    /**
     * Track selection needs both a loaded playable and the TRACK_SELECTION API being allowed.
     */
    override fun onProhibitedApisChanged(prohibitedPlaybackApis: Set<PlaybackApi>) {
        prohibitedApis = prohibitedPlaybackApis
        trackSelectionEnabled.value = playableLoaded && isTrackSelectionAllowed(prohibitedApis)
    }

    /**
     * Null metadata leaves streamMode null, which hides all four live controls and the start-over
     * control.
     */
    override fun onCastMediaLoaded(deviceName: String, metadata: ContentMetadata?) {
        streamMode = metadata?.initialStreamMode
        updateVisibilityState()
    }

    /**
     * Publishes Unit on the problem-report topic; this class changes no state of its own here.
     */
    override fun onProblemReportClicked() {
        messageDispatcher.dispatchMessage(
            OverlayMessage(
                topicName = "topic_problem_report_button_action",
                senderOverlayId = id,
                message = Unit
            )
        )
    }

    override fun hideCaptionsButton() {
        captionsEnabled.value = false
    }

    /**
     * Unlike completion, this call also sets timelineMarkersEnabled to liveEnabled, through
     * setOnNowVisibility without clearMarkers.
     */
    override fun onPlaybackReady() {
        isLoading.value = false
        pausedVisibility.value = true
        setOnNowVisibility(liveEnabled)
        setLiveLabelVisibility(onNowEnabled)
        setOnNowButtonVisibility(timeMarkersEnabled)
    }

    /**
     * Any playing change, true or false, marks the playable as loaded.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        playableLoaded = true
        isLoading.value = false
        trackSelectionEnabled.value = isTrackSelectionAllowed(prohibitedApis)
    }

    /**
     * New metadata resets track selection and seeking until playback reports again, and it brings
     * the controls back into view.
     */
    override fun onMetadataChanged(contentMetadata: ContentMetadata) {
        trackSelectionEnabled.value = false
        seekEnabled.value = false
        showControls()
    }

    override fun onBufferingStarted() {
        isLoading.value = true
        seekEnabled.value = false
    }

    /**
     * A null playable turns loading off; otherwise loading stays on until ready, playing or error.
     * A null playable also gives a null streamMode.
     */
    override fun onPlayableChanged(playable: Playable?) {
        playableLoaded = false
        isLoading.value = playable != null
        hideControls()
        streamMode = playable?.getStreamMode(StreamInfo.Type.PRIMARY)
        updateVisibilityState()
    }

    override fun onPlaybackError() {
        isLoading.value = false
        seekEnabled.value = false
    }

    /**
     * The controls are shown for the length of a seek and hidden when it completes.
     */
    override fun onSeekStarted() = showControls()
    override fun onSeekCompleted() = hideControls()
    /**
     * Records a TrackSelectionAction and requests a skip-start for the configured track-selection
     * overlay id. onTrackControlsClick delegates here.
     */
    override fun onStartOverClicked() {
        sendInteraction(PlayerControlsAction.TrackSelectionAction)
        playerCallbacks.requestSkipStart(playerControlsOverlayConfig.trackSelectionOverlayId, true)
    }

    // Live controls are all hidden while an ad break is active.
    private fun updateVisibilityState() {
        // Start-over is shown only for the two StartOver modes, and never during an ad break.
        isStartOverVisible.value = !inAdBreak &&
            (streamMode is StreamMode.StartOverLive || streamMode is StreamMode.StartOverOnNow)
        // During an ad break all four flags are false, whatever the previous state held.
        visibilityState.value = (visibilityState.value ?: LiveControlsVisibilityState()).let {
            if (!inAdBreak)
                computeLiveControlsVisibility(it)
            else LiveControlsVisibilityState()
        }
    }

    /**
     * Every branch overwrites all four fields, so the result depends only on streamMode and
     * behindLiveEdge. Channel always shows just the live label; any other or null mode hides
     * everything.
     */
    private fun computeLiveControlsVisibility(visibility: LiveControlsVisibilityState) =
        when (streamMode) {
            is StreamMode.StartOverLive -> visibility.copy(
                liveButtonVisibility = behindLiveEdge,
                liveLabelVisibility = !behindLiveEdge,
                onNowButtonVisibility = false,
                onNowLabelVisibility = false
            )
            is StreamMode.StartOverOnNow -> visibility.copy(
                liveButtonVisibility = false,
                liveLabelVisibility = false,
                onNowButtonVisibility = behindLiveEdge,
                onNowLabelVisibility = !behindLiveEdge
            )
            is StreamMode.Channel -> visibility.copy(
                liveButtonVisibility = false,
                liveLabelVisibility = true,
                onNowButtonVisibility = false,
                onNowLabelVisibility = false
            )
            else -> visibility.copy(
                liveButtonVisibility = false,
                liveLabelVisibility = false,
                onNowButtonVisibility = false,
                onNowLabelVisibility = false
            )
        }

    private fun hideControls() {
        controlsVisibility.value = false
    }

    private fun showControls() {
        controlsVisibility.value = true
    }

    /**
     * Records a ForwardAction, then makes the same live-edge user seek as the live button.
     */
    override fun onLiveLabelClicked() {
        sendInteraction(PlayerControlsAction.ForwardAction)
        playerCallbacks.requestSeek(
            id,
            PlaybackPosition.LiveEdgePosition,
            SeekInitiator.USER
        )
    }

    /**
     * Updates the local toggle state and publishes the new value on the markers-toggle topic.
     */
    override fun setTimelineMarkersEnabled(isEnabled: Boolean) {
        timelineMarkersEnabled.value = isEnabled
        messageDispatcher.dispatchMessage(
            OverlayMessage(
                topicName = "topic_timeline_markers_toggle_change",
                senderOverlayId = id,
                message = ToggleStateChangeMessage(isOn = isEnabled)
            )
        )
    }

    /**
     * Serves the back action through onBackClick. It raises problemReportSignal, which the layout
     * reads as releaseEvent, before calling the config's back listener.
     */
    override fun onSettingsClicked() {
        sendInteraction(PlayerControlsAction.CloseAction)
        problemReportSignal.value = Unit
        playerControlsOverlayConfig.backButtonClickListener()
    }

    override fun onMoreClicked() {
        sendInteraction(PlayerControlsAction.MoreAction)
    }

    /**
     * Asks for a user seek to the start of the stream.
     */
    override fun onStartOverClick() {
        playerCallbacks.requestSeek(id, PlaybackPosition.StreamStartPosition, SeekInitiator.USER)
    }

    override fun onNextEpisodeClick() {
        playerCallbacks.requestShow(PLAY_NEXT_OVERLAY_ID)
    }

    /**
     * Repeated values are ignored. Example: 16 followed by 16 sends only once, and 16 followed by
     * 24 marks 24 as pending and tries to send it.
     */
    override fun onTimeBarPaddingChanged(timeBarPaddingDp: Int) {
        if (currentTimeBarPadding != timeBarPaddingDp) {
            currentTimeBarPadding = timeBarPaddingDp
            pendingPadding = true
            applyTimeBarPadding()
        }
    }

    /**
     * Sends only when onNowVisibility is true. Otherwise the value stays pending until
     * setOnNowVisibility runs again and calls this method.
     */
    private fun applyTimeBarPadding() {
        if (onNowVisibility.value == true && pendingPadding) {
            pendingPadding = false
            messageDispatcher.dispatchMessage(
                OverlayMessage(
                    topicName = "topic_timebar_padding",
                    senderOverlayId = id,
                    message = UiSyncMessage(currentTimeBarPadding)
                )
            )
        }
    }

    /**
     * captionsEnabled is the same LiveData the layout reads as forceLandscape.
     */
    override fun onCaptionsOnClicked() {
        sendInteraction(PlayerControlsAction.FullscreenAction, FULLSCREEN)
        captionsEnabled.value = true
    }

    /**
     * Besides clearing the flag, this asks the container for portrait orientation, marked as a
     * user request.
     */
    override fun onCaptionsOffClicked() {
        sendInteraction(PlayerControlsAction.FullscreenAction, NOT_FULLSCREEN)
        captionsEnabled.value = false
        containerControlCallbacks.requestScreenOrientationModeChange(
            mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            fromUser = true
        )
    }

    /**
     * Publishes only a change in left edge or width, and stores the new size afterwards so the
     * next call compares against it.
     */
    override fun onTimeBarSizeChanged(left: Int, width: Int) {
        if (timeBarSize.isTimelineSizeChanged(left, width)) {
            val timebarSizeChangeMessage = TimebarSizeChangeMessage(left, width)
            messageDispatcher.dispatchMessage(
                OverlayMessage(
                    topicName = "topic_timebar_size_change",
                    senderOverlayId = id,
                    message = timebarSizeChangeMessage
                )
            )
            timeBarSize = timebarSizeChangeMessage
        }
    }

    /**
     * Updates the remembered flag that completion and ready events reapply, and publishes it at
     * once.
     */
    fun setOnNowEnabled(enabled: Boolean) {
        onNowEnabled = enabled
        setLiveLabelVisibility(enabled)
    }

    fun setTimeMarkersEnabled(enabled: Boolean) {
        timeMarkersEnabled = enabled
        setOnNowButtonVisibility(enabled)
    }

    fun setLiveEnabled(enabled: Boolean) {
        liveEnabled = enabled
        setOnNowVisibility(enabled)
    }

    /**
     * Always publishes isOn = true; there is no matching "off" message here.
     */
    override fun onMoreToWatchClicked() {
        messageDispatcher.dispatchMessage(
            OverlayMessage(
                topicName = "topic_timebar_more_to_watch_change",
                senderOverlayId = id,
                message = ToggleStateChangeMessage(isOn = true)
            )
        )
    }

    /**
     * Each of these setters keeps the LiveData and its remembered *Active flag in step.
     */
    private fun setLiveLabelVisibility(visibility: Boolean) {
        liveLabelVisibility.value = visibility
        liveLabelActive = visibility
    }

    private fun setOnNowButtonVisibility(visibility: Boolean) {
        onNowButtonVisibility.value = visibility
        onNowLabelActive = visibility
    }

    /**
     * clearMarkers=true leaves timelineMarkersEnabled unchanged. Every call retries any pending
     * time-bar padding.
     */
    private fun setOnNowVisibility(visibility: Boolean, clearMarkers: Boolean = false) {

        onNowVisibility.value = visibility
        if (!clearMarkers) {
            timelineMarkersEnabled.value = visibility
        }
        onNowButtonActive = visibility
        applyTimeBarPadding()
    }

    /**
     * The size counts as changed if either the left edge or the width differs.
     */
    private fun TimebarSizeChangeMessage.isTimelineSizeChanged(left: Int, width: Int): Boolean {
        return leftEdgeAbsPosition != left || this.width != width
    }

    /**
     * Allowed unless TRACK_SELECTION is in the prohibited set; an empty set allows it.
     */
    private fun isTrackSelectionAllowed(apis: Set<PlaybackApi>): Boolean =
        PlaybackApi.TRACK_SELECTION !in apis
}

/**
 * Local name that forwards each message to handleMessage.
 */
private fun OverlayMessageDispatcher.dispatchMessage(message: OverlayMessage) = handleMessage(message)
