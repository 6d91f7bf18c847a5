/*
 * Decides when the player controls should show or hide. Key presses, touches and playback
 * callbacks either restart an auto-hide timer or ask requestSkipStart for a visibility, and the
 * real state returns through onOverlayVisibilityChanged. The timer's timeout, registered in init,
 * asks to hide the controls, but only while they are visible.
 */
package com.veltavo.player.ui.overlay.playercontrols

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.events.OverlayInputSource
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.overlay.playercontrols.utils.PlayerControlsAutoHideTimer as VisibilityTimer

/**
 * Presenter for the Player Controls Overlay.
 *
 * This class is responsible for the player control overlay UI visibility; touch and key input
 * arrives through [onSourceChanged].
 *
 */
class PlayerControlsOverlayPresenter(
    id: String,
    events: PlayerEvents,
    private val playerCallbacks: PlayerCallbacks,
    private val visibilityTimer: VisibilityTimer = VisibilityTimer(AutoHideOverlayTimeoutMs)
) : ControlsPresenter(id, events), PlayerControlsPresenter, PlayerControlsLiveData {

    /**
     * Backs dismissEvents; only emitActionTrigger writes to it.
     */
    private val actionTrigger = MutableLiveData<Unit>()
    private val titleState = MutableLiveData<String>()
    private val progressState = MutableLiveData<Int>()
    private val visibilityState = MutableLiveData<Boolean>()

    override val dismissEvents: LiveData<Unit> = actionTrigger
    override val title: LiveData<String> get() = titleState

    val getProgressState: LiveData<Int> get() = progressState

    override val visibility: LiveData<Boolean> get() = visibilityState

    /**
     * Set by onPlaybackStarted and onPlayingChanged(true) and never cleared in this class, so
     * after playback first starts every visibility report for this id restarts the timer.
     */
    private var isVisibilityRequested: Boolean = false
    private var isControlVisible: Boolean = false
    /**
     * True from onCastDisconnected until onCastResumed; while set, taps, touches and timer
     * restarts do nothing.
     */
    private var isSuspended: Boolean = false

    private val hideTimerCallback = { onTimerExpired() }

    override fun onSourceChanged(source: ContainerInputEvent) {
        when (source) {
            is ContainerInputEvent.KeyInputEvent -> handleTap()
            is ContainerInputEvent.TouchInputEvent -> handleTouchEvent(source)
        }
    }

    private fun handleScroll() {
        restartVisibilityTimer()
    }

    private val gestureDetector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            handleScroll()
            return true
        }
    })

    private fun restartVisibilityTimer() {
        if (isSuspended) return
        if (!isControlVisible) return
        visibilityTimer.start()
    }

    private fun handleTap() {
        if (isSuspended) return

        if (isControlVisible) {
            restartVisibilityTimer()
        } else {
            playerCallbacks.requestSkipStart(id, true)
        }
    }

    private fun handleTouchEvent(source: ContainerInputEvent.TouchInputEvent) {
        // Fed before the suspension check so the detector sees every event of a gesture; a scroll
        // still does nothing while suspended because restartVisibilityTimer checks isSuspended.
        gestureDetector.onTouchEvent(source.touchEvent)

        if (isSuspended) return

        if (source.touchEvent.action != MotionEvent.ACTION_UP) return

        when (source.sourceView) {
            is OverlayInputSource.PlayerSource -> {
                // Lifting on the player toggles the controls: visible ones ask to be hidden,
                // hidden ones ask to be shown, while lifts on any other source only restart the
                // timer.
                val visibilityRequest = !isControlVisible
                playerCallbacks.requestSkipStart(id, visibilityRequest)
            }
            else -> restartVisibilityTimer()
        }
    }

    fun emitActionTrigger() {
        actionTrigger.postValue(Unit)
    }

    override fun hideControls() {
        // Only cancels the countdown; it requests no visibility change.
        visibilityTimer.cancel()
    }

    override fun onPlaybackStarted() {
        isVisibilityRequested = true
        restartVisibilityTimer()
    }

    override fun onAttachedToWindow() {
        playerCallbacks.requestSkipStart(id, true)
    }

    override fun onIndexChanged(index: Int) {
        progressState.postValue(index)
    }

    override fun onMetadataChanged(contentMetadata: ContentMetadata) {
        hideControls()
        playerCallbacks.requestSkipStart(id, true)
    }

    private fun onTimerExpired() {
        if (!isControlVisible) return

        playerCallbacks.requestSkipStart(id, false)
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            isVisibilityRequested = true
            restartVisibilityTimer()
        } else {
            hideControls()
        }

        // Set synchronously with setValue, so this callback must run on the main thread, unlike
        // the postValue calls elsewhere here.
        visibilityState.value = isPlaying
    }

    override fun onPlaybackPaused() {
        hideControls()
    }

    override fun onCastDisconnected() {
        // Suspending before the show request means any visibility report it triggers cannot
        // restart the timer.
        isSuspended = true
        hideControls()
        playerCallbacks.requestSkipStart(id, true)
    }

    override fun onCastResumed() {
        // Cleared first so the show request and the restart below are no longer blocked; the
        // restart only starts the timer if the controls are already reported visible.
        isSuspended = false
        playerCallbacks.requestSkipStart(id, true)
        restartVisibilityTimer()
    }

    override fun onOverlayShown(overlayId: String?, displayName: String?) {
        // Posts displayName for any overlay shown, not only this one.
        titleState.postValue(displayName)
    }

    override fun onOverlayVisibilityChanged(overlayId: String, visible: Boolean) {
        if (overlayId != id) return

        isControlVisible = visible

        if (isVisibilityRequested) {
            restartVisibilityTimer()
        }
    }

    override fun release() {
        super.release()
        visibilityTimer.dispose()
        visibilityState.postValue(false)
    }

    init {
        visibilityTimer.setOnTimeout(hideTimerCallback)
        // Runs after all property initializers above, as Kotlin initializes in declaration order,
        // so events arriving once subscribed find gestureDetector, the LiveData fields and the
        // timer callback ready.
        subscribeToEvents()
    }

    companion object {
        /**
         * PlayerControlsOverlay passes no timer, so there the auto-hide timeout is this constant,
         * not the config's autoHideOverlayTimeoutMs; both are 5000 by default.
         */
        private const val AutoHideOverlayTimeoutMs = 5000L
    }
}
