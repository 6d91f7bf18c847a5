/*
 * Turns touch, key, focus and configuration input into calls on one attached
 * ContainerControlCallbacks, and does nothing while none is attached. The loaded flag gates player
 * touch events, key input events and orientation changes. Container intercepts, move events, focus
 * transfers and fullscreen requests always pass. An orientation remembered before attachment is
 * replayed when attachCallbacks runs.
 */
package com.veltavo.player.ui.core.view

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModel
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.events.OverlayInputSource

/**
 * Relays touch, key, focus and configuration events to the container control callbacks.
 */
class PlayerInputRelay : ViewModel() {

    /**
     * The flag starts false, so the gated relays below drop their events until
     * setPlayerLoaded(true) is called.
     */
    private var playerControlsLoaded = false

    /**
     * Callbacks between the playback container and its parent UI.
     */
    private var containerControlCallbacks: ContainerControlCallbacks? = null

    /**
     * The device orientation
     */
    private var orientation: Int? = null

    fun relayInterceptTouch(event: MotionEvent) {
        containerControlCallbacks?.handleInputEvent(
            ContainerInputEvent.TouchInputEvent(event, OverlayInputSource.ContainerSource)
        )
    }

    /**
     * Only a real orientation change is reported, such as portrait to landscape. A diff in other
     * fields with an equal orientation sends nothing, and the diff string is passed on as the
     * initiator.
     */
    fun relayConfigurationChange(previousConfig: Configuration, newConfig: Configuration, configurationDiff: String) {
        if (!playerControlsLoaded) return
        if (previousConfig.orientation != newConfig.orientation) {
            containerControlCallbacks?.requestScreenOrientationModeChange(
                mode = newConfig.orientation,
                fromUser = false,
                initiator = configurationDiff
            )
        }
    }

    /**
     * The loaded flag only gates the input-event copy. handleKeyEvent always runs and its result
     * is returned, or false is returned when no callbacks are attached.
     */
    fun relayKeyEvent(event: KeyEvent) = containerControlCallbacks?.let {
        if (playerControlsLoaded) {
            it.handleInputEvent(ContainerInputEvent.KeyInputEvent(event))
        }
        it.handleKeyEvent(event)
    } ?: false

    fun relayTouchMove(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_MOVE) {
            containerControlCallbacks?.let {
                it.handleInputEvent(ContainerInputEvent.TouchInputEvent(event, OverlayInputSource.ContainerSource))
            }
        }
    }

    fun relayTouchEvent(event: MotionEvent) {
        if (playerControlsLoaded) {
            containerControlCallbacks?.let {
                it.handleInputEvent(ContainerInputEvent.TouchInputEvent(event, OverlayInputSource.PlayerSource))
            }
        }
    }

    fun rememberOrientation(screenOrientation: Int) {
        orientation = screenOrientation
    }

    fun relayVisibilityChange(hasFocus: Boolean) {
        containerControlCallbacks?.requestFullscreen(hasFocus)
    }

    fun relayFocusChange(oldFocus: View?, newFocus: View?) {
        containerControlCallbacks?.transferViewFocus(oldFocus, newFocus)
    }

    fun attachCallbacks(containerControlCallbacks: ContainerControlCallbacks) {
        this.containerControlCallbacks = containerControlCallbacks
        // The cached orientation is replayed to the new callbacks as not user-initiated, and
        // nothing is sent if no orientation was remembered.
        orientation?.also { containerControlCallbacks.requestScreenOrientationModeChange(it, false) }
    }

    fun setPlayerLoaded(isPlayerLoaded: Boolean) {
        this.playerControlsLoaded = isPlayerLoaded
    }
}
