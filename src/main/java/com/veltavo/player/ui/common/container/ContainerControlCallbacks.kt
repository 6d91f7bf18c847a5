package com.veltavo.player.ui.common.container

import android.view.KeyEvent
import android.view.View
import com.veltavo.player.ui.common.events.ContainerInputEvent

/**
 * Callbacks an overlay uses to ask its hosting container for fullscreen, focus, input dispatch,
 * view transitions and orientation changes.
 */
interface ContainerControlCallbacks {
    fun requestFullscreen(isFullscreen: Boolean)

    /**
     * Determine if the key event is handled by the container, e.g. by a system-wide shortcut.
     *
     * @param keyEvent The KeyEvent to handle
     * @return true if the input should be consumed, false if not
     */
    fun handleKeyEvent(keyEvent: KeyEvent): Boolean

    fun dispatchInputEvent(event: ContainerInputEvent)
    fun setFocusedOverlay(overlayId: String)
    fun transitionViews(fromView: View?, toView: View?)
    /**
     * The initiator defaults to an empty string, so callers that omit it pass no source label.
     */
    fun requestScreenOrientationModeChange(
        mode: Int,
        fromUser: Boolean,
        initiator: String = ""
    )

    /** Passes an input event from the container on to the overlays (see [dispatchInputEvent]). */
    fun handleInputEvent(event: ContainerInputEvent) = dispatchInputEvent(event)

    /** Moves focus between views of the container (see [transitionViews]). */
    fun transferViewFocus(fromView: View?, toView: View?) = transitionViews(fromView, toView)
}
