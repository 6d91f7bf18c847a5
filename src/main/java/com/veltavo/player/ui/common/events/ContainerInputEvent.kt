/*
 * Wraps the container's raw input as either a touch with its source or a key press; being sealed,
 * these two kinds are closed.
 */
package com.veltavo.player.ui.common.events

import android.view.KeyEvent
import android.view.MotionEvent

sealed class ContainerInputEvent {
    class TouchInputEvent(
        val touchEvent: MotionEvent,
        val sourceView: OverlayInputSource
    ) : ContainerInputEvent()

    class KeyInputEvent(val keyEvent: KeyEvent) : ContainerInputEvent()
}
