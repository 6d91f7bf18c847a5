package com.veltavo.player.ui.overlay.playercontrols

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.util.TimeFormatter
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsAction

/**
 * Keeps button visibility and skip multipliers in observable holders. Key events are posted to the
 * handler, which defaults to the main looper, so they are handled on that thread.
 */
class PlayerControlsOverlayPresenter2(
    eventConsumer: PlayerEvents,
    private val overlayEventDispatcher: OverlayEventMapper,
    private val playerOverlayCallbacks: PlayerCallbacks,
    private val config: PlayerControlsOverlayConfig,
    id: String,
    private val timeFormatter: TimeFormatter,
    private val skipButtonManager: SeekPositionTracker,
    private val handler: Handler = Handler(Looper.getMainLooper())
) : ControlsPresenter(id, eventConsumer, overlayEventDispatcher),
    PlayerControlsCallbacks,
    PlayerControlsStateProvider {
    private val overlayId: String = id

    // tracks whether the current stream is StartOver On Now or StartOver Live
    private var isLiveOnNow = false

    private var isActive = false
    private var isPlayingLiveContent = false
    private var isPaused = false
    private var isChannelContent = false
    private var controlsVisible = false
    private var durationMs: Long = 0L
    private var isHiddenByScrub: Boolean = false

    /**
     * The starting values are the empty button state and an empty multiplier display.
     */
    private val stateLiveData = MutableLiveData(HIDDEN_STATE)
    private val progressLiveData = MutableLiveData(EMPTY_PROGRESS)
    private val pausedLiveData = MutableLiveData(false)
    private val positionMsLiveData = MutableLiveData<Long>()
    private val positionLabelLiveData = MutableLiveData<String>()

    /**
     * Both steps start at 1x. A step above 1x means multiplied seeking is active, and
     * hideSeekControls puts both back to 1x.
     */
    private var seekBackStep: SeekStep = SeekStep.SeekStep1x
    private var seekForwardStep: SeekStep = SeekStep.SeekStep1x

    private var prohibitedPlaybackApis: Set<PlaybackApi> = emptySet()

    override fun onSeekStarted() {
        stateLiveData.setValue(HIDDEN_STATE)
        controlsVisible = false
        updateState()
    }

    override fun onTimelineChanged(timeline: Timeline, durationMs: Long) {
        this.durationMs = durationMs
    }

    init {
        subscribeToEvents()
    }

    override val title: MutableLiveData<String>
        get() = positionLabelLiveData

    override val visibilityState: MutableLiveData<VisibilityState>
        get() = stateLiveData

    override val skipMultiplierState: MutableLiveData<SkipMultiplierState>
        get() = progressLiveData

    override val isPlaying: MutableLiveData<Boolean>
        get() = pausedLiveData

    override val positionMs: MutableLiveData<Long>
        get() = positionMsLiveData

    override fun onSourceChanged(source: ContainerInputEvent) {
        // Only key-up actions are acted on, so each press is handled once.
        when (source) {
            is ContainerInputEvent.KeyInputEvent -> if (source.keyEvent.action == KeyEvent.ACTION_UP) handler.post { handleKeyEvent(source, this) }
            else -> {
                // no op
            }
        }
    }

    fun seekBackStepNext() {
        seekBackStep = seekBackStep.nextIncrement()
        progressLiveData.setValue(SkipMultiplierState(ffwdMultiplier = seekBackStep.multiplier))
    }

    /**
     * A step above 1x means the forward-multiplier mode is active, because seekBackStepNext
     * publishes its multiplier as ffwdMultiplier.
     */
    fun isSeekBackAvailable() = seekBackStep !is SeekStep.SeekStep1x

    /**
     * isChannelContent is true when the mode is not Channel, so skip buttons need a non-Channel
     * stream, visible controls and SKIP not prohibited.
     */
    fun canSkip(): Boolean {
        return isChannelContent && controlsVisible && isSkipAllowed(prohibitedPlaybackApis)
    }

    fun isPlayAllowed(prohibitedPlaybackApis: Set<PlaybackApi>): Boolean = PlaybackApi.PLAY !in prohibitedPlaybackApis

    /**
     * This checks PLAY, the same API as isPlayAllowed.
     */
    fun isSeekBackAllowed(prohibitedPlaybackApis: Set<PlaybackApi>) = PlaybackApi.PLAY !in prohibitedPlaybackApis

    fun isSkipAllowed(prohibitedPlaybackApis: Set<PlaybackApi>) = PlaybackApi.SKIP !in prohibitedPlaybackApis

    /**
     * With the other multiplier active, the first press just ends multiplied seeking. Otherwise
     * the step advances, so the first seek goes back 2 × skipBackwardDurationMs; with 10000 ms
     * that is −20000 ms.
     */
    override fun onSkipBackward() {
        sendInteraction(PlayerControlsAction.SkipBackAction)
        if (isSeekBackAvailable()) {
            hideSeekControls()
            if (!isPaused) {
                playerOverlayCallbacks.requestShow(overlayId)
            }
        } else {
            // The overlay is dismissed only when multiplied seeking starts, not on later presses.
            if (!isSeekForwardAvailable()) {
                playerOverlayCallbacks.requestDismiss(overlayId)
            }
            seekForwardStepNext()
            playerOverlayCallbacks.requestSeekByMillis(
                overlayId,
                -seekForwardStep.multiplier * config.skipBackwardDurationMs,
                SeekInitiator.USER
            )
        }
    }

    fun togglePlayPause() {
        if (isPlayingLiveContent) {
            pauseButtonAction(false)
            sendInteraction(PlayerControlsAction.PlayButtonAction, "PAUSE")
        } else {
            playButtonAction(false)
            sendInteraction(PlayerControlsAction.PlayButtonAction, "PLAY")
        }
    }

    fun resetState() {
        isActive = false
        stateLiveData.setValue(HIDDEN_STATE)
    }

    /**
     * Any multiplied seeking is ended before the overlay is dismissed.
     */
    override fun pauseButtonAction(notifyAction: Boolean) {
        isPaused = true
        if (isSeekBackAvailable() || isSeekForwardAvailable()) hideSeekControls()
        if (notifyAction) sendInteraction(PlayerControlsAction.PauseAction)
        playerOverlayCallbacks.requestDismiss(overlayId)
    }

    fun hideSeekControls() {
        playerOverlayCallbacks.requestSkipStop(overlayId)
        seekForwardStep = SeekStep.SeekStep1x
        seekBackStep = SeekStep.SeekStep1x
        progressLiveData.setValue(EMPTY_PROGRESS)
    }

    fun seekForwardStepNext() {
        seekForwardStep = seekForwardStep.nextIncrement()
        progressLiveData.setValue(SkipMultiplierState(rewMultiplier = seekForwardStep.multiplier))
    }

    fun isSeekForwardAvailable() = seekForwardStep !is SeekStep.SeekStep1x

    /**
     * Publishes only when a skip flag or skip-button visibility has changed, which avoids
     * redundant emissions on every time update. Fast-forward and rewind enabled states follow the
     * skip-forward and skip-backward states.
     */
    fun updateState() {
        val currentState = stateLiveData.getValue() ?: HIDDEN_STATE

        val isForwardEnabled = skipButtonManager.canSkipForward()
        val isBackwardEnabled = skipButtonManager.canSkipBackward()

        if (currentState.skipForwardButtonEnabled == isForwardEnabled &&
            currentState.skipBackwardButtonEnabled == isBackwardEnabled &&
            currentState.skipButtonVisibility == canSkip()
        ) {
            return
        }
        stateLiveData.setValue(
            currentState.copy(
                skipButtonVisibility = canSkip(),
                skipForwardButtonEnabled = isForwardEnabled,
                fastForwardButtonEnabled = isForwardEnabled,
                skipBackwardButtonEnabled = isBackwardEnabled,
                rewindButtonEnabled = isBackwardEnabled
            )
        )
    }

    /**
     * A press during multiplied seeking only cancels it. Live content seeks to a fixed offset;
     * otherwise the tracker's backward target is used, and the local position and label are
     * updated right away.
     */
    override fun onRewind() {
        sendInteraction(PlayerControlsAction.SkipBackAction)
        if (isSeekBackAvailable() || isSeekForwardAvailable()) {
            hideSeekControls()
            playerOverlayCallbacks.requestShow(overlayId)
        } else {
            if (isPlayingLiveContent) {
                playerOverlayCallbacks.requestSeekToMillis(overlayId, -config.skipBackwardDurationMs, SeekInitiator.USER)
            } else {
                skipButtonManager.skipBackwardTarget().let {
                    playerOverlayCallbacks.requestSeek(overlayId, PlaybackPosition.ContentPlaybackPosition(it), SeekInitiator.USER)
                    positionMsLiveData.setValue(it)
                    positionLabelLiveData.setValue(timeFormatter.formatTime(it))
                    skipButtonManager.updatePosition(it)
                }
            }
        }
    }

    override fun onTimeUpdated() {
        updateState()
    }

    override fun onPlaybackCompleted() {
        isHiddenByScrub = false
    }

    /**
     * Same pattern as onRewind, moving forward by skipForwardDurationMs.
     */
    override fun onFastForward() {
        sendInteraction(PlayerControlsAction.MuteAction)
        if (isSeekBackAvailable() || isSeekForwardAvailable()) {
            hideSeekControls()
            playerOverlayCallbacks.requestShow(overlayId)
        } else {
            if (isPlayingLiveContent) {
                playerOverlayCallbacks.requestSeekToMillis(overlayId, config.skipForwardDurationMs, SeekInitiator.USER)
            } else {
                skipButtonManager.skipForwardTarget().let {
                    playerOverlayCallbacks.requestSeek(overlayId, PlaybackPosition.ContentPlaybackPosition(it), SeekInitiator.USER)
                    positionMsLiveData.setValue(it)
                    positionLabelLiveData.setValue(timeFormatter.formatTime(it))
                    skipButtonManager.updatePosition(it)
                }
            }
        }
    }

    /**
     * Clearing controlsVisible makes canSkip false, so updateState hides skip buttons along with
     * everything else.
     */
    override fun onPlaybackPaused() {
        isHiddenByScrub = true
        controlsVisible = false
        stateLiveData.setValue(HIDDEN_STATE)
        updateState()
    }

    /**
     * With the forward multiplier active, a press ends it. Otherwise the step advances: 2x, 4x,
     * 8x, 16x, then back to 2x, and each press seeks ahead by multiplier × skipForwardDurationMs.
     */
    override fun onSkipForward() {
        sendInteraction(PlayerControlsAction.CaptionsAction)
        if (isSeekForwardAvailable()) {
            hideSeekControls()
            if (!isPaused) {
                playerOverlayCallbacks.requestShow(overlayId)
            }
        } else {
            if (!isSeekBackAvailable()) {
                playerOverlayCallbacks.requestDismiss(overlayId)
            }
            seekBackStepNext()
            playerOverlayCallbacks.requestSeekByMillis(
                overlayId,
                seekBackStep.multiplier * config.skipForwardDurationMs,
                SeekInitiator.USER
            )
        }
    }

    override fun onCastMediaLoaded(
        deviceName: String,
        metadata: ContentMetadata?
    ) {
        // The flag is true for every mode except Channel, including when metadata or the mode is
        // null.
        isChannelContent = metadata?.initialStreamMode != StreamMode.Channel
    }

    /**
     * Replaces the whole state, so skip fields reset to their defaults until updateState fills
     * them back in.
     */
    override fun onPlayingChanged(playing: Boolean) {
        isPlayingLiveContent = playing
        stateLiveData.setValue(
            VisibilityState(
                playButtonVisibility = !playing && isSeekBackAllowed(prohibitedPlaybackApis),
                pauseButtonVisibility = playing && isPlayAllowed(prohibitedPlaybackApis)
            )
        )
        isActive = true
        controlsVisible = true
        pausedLiveData.setValue(false)
        updateState()
    }

    override fun onPlaybackError() {
        isActive = false
        stateLiveData.setValue(VISIBLE_STATE)
    }

    override fun onPlayableChanged(playable: Playable?) {
        val streamMode = playable?.getStreamMode(StreamInfo.Type.PRIMARY)

        isChannelContent = streamMode != StreamMode.Channel
        isLiveOnNow = streamMode == StreamMode.StartOverOnNow || streamMode == StreamMode.StartOverLive
    }

    override fun onMetadataChanged(contentMetadata: ContentMetadata) {
        resetState()
    }

    override fun playButtonAction(notifyAction: Boolean) {
        isPaused = false
        if (isSeekBackAvailable() || isSeekForwardAvailable()) hideSeekControls()
        if (notifyAction) sendInteraction(PlayerControlsAction.PlayAction)
        playerOverlayCallbacks.requestShow(overlayId)
    }

    /**
     * Buffering hides every control until the next playing change, which sets the active flag
     * again.
     */
    override fun onBufferingStarted() {
        resetState()
    }

    /**
     * The tracker is rebuilt from the latest duration and playhead on each playhead change.
     */
    override fun onPlayheadChanged(playheadMs: Long) {
        skipButtonManager.reset(durationMs, playheadMs)
    }

    override fun onProhibitedApisChanged(prohibitedPlaybackApis: Set<PlaybackApi>) {
        this.prohibitedPlaybackApis = prohibitedPlaybackApis
        // Play and pause buttons need the controls active and not hidden by a pause. Each also
        // needs its own permission check for the current playing state.
        stateLiveData.setValue(
            VisibilityState(
                playButtonVisibility = isHiddenByScrub.not() && isActive && !isPlayingLiveContent &&
                    isSeekBackAllowed(prohibitedPlaybackApis),
                pauseButtonVisibility = isHiddenByScrub.not() && isActive && isPlayingLiveContent &&
                    isPlayAllowed(prohibitedPlaybackApis)
            )
        )
        updateState()
    }

    override fun onScrubPositionChanged(position: Long) {
        pausedLiveData.setValue(isSeekForwardAvailable() || isSeekBackAvailable())
        // Reaching position 0 during backward multiplied seeking ends it and shows the controls.
        if (position == 0L && isSeekForwardAvailable()) {
            hideSeekControls()
            playerOverlayCallbacks.requestShow(overlayId)
        }

        // During forward multiplied seeking, StartOver streams stop once within
        // skipForwardDurationMs of the end. Other streams stop only at exactly durationMs and
        // dismiss the overlay.
        if (isSeekBackAvailable()) {
            val shouldShowControls = (position >= (durationMs - config.skipForwardDurationMs))

            if (isLiveOnNow && shouldShowControls) {
                hideSeekControls()
                playerOverlayCallbacks.requestShow(overlayId)
            } else if (position == durationMs) {
                hideSeekControls()
                playerOverlayCallbacks.requestDismiss(overlayId)
            }
        }
        skipButtonManager.updatePosition(position)
        updateState()
    }

    /**
     * Steps go 1x to 2x, 4x, 8x, 16x and then wrap to 2x, so once active the step never goes back
     * to 1x without a reset.
     */
    sealed class SeekStep(val multiplier: Int, val nextIncrement: () -> SeekStep) {
        object SeekStep1x : SeekStep(1, { SeekStep2x })

        object SeekStep2x : SeekStep(2, { SeekStep4x })

        object SeekStep4x : SeekStep(4, { SeekStep8x })

        object SeekStep8x : SeekStep(8, { SeekStep16x })

        object SeekStep16x : SeekStep(16, { SeekStep2x })
    }

    companion object {
        val HIDDEN_STATE = VisibilityState()

        /**
         * The state shown after a playback error has play and skip buttons shown and backward
         * controls enabled.
         */
        val VISIBLE_STATE = VisibilityState(
            playButtonVisibility = true,
            skipButtonVisibility = true,
            skipBackwardButtonEnabled = true,
            rewindButtonEnabled = true,
        )

        val EMPTY_PROGRESS = SkipMultiplierState()

        /**
         * Media fast-forward and skip-forward keys act only for non-Channel content with a forward
         * skip available; the rewind and skip-backward keys need a backward skip. Other key codes
         * are ignored.
         */
        private fun handleKeyEvent(keyInputEvent: ContainerInputEvent, presenter: PlayerControlsOverlayPresenter2) {
            when ((keyInputEvent as ContainerInputEvent.KeyInputEvent).keyEvent.keyCode) {
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ->
                    presenter.run {
                        if (isChannelContent && skipButtonManager.canSkipForward()) onSkipForward()
                    }
                KeyEvent.KEYCODE_MEDIA_REWIND ->
                    presenter.run {
                        if (isChannelContent && skipButtonManager.canSkipBackward()) onSkipBackward()
                    }
                KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD -> {
                    presenter.run {
                        if (isChannelContent && skipButtonManager.canSkipForward()) onFastForward()
                    }
                }
                KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD -> {
                    presenter.run {
                        if (isChannelContent && skipButtonManager.canSkipBackward()) onRewind()
                    }
                }

                KeyEvent.KEYCODE_MEDIA_PLAY -> presenter.run { playButtonAction() }

                KeyEvent.KEYCODE_MEDIA_PAUSE -> presenter.run { pauseButtonAction() }

                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> presenter.run { togglePlayPause() }
            }
        }
    }
}
