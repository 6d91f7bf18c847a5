package com.veltavo.player.ui.common.overlay

import android.transition.Transition

/**
 * How an overlay shows or hides: at once, through a layout transition, or through its own
 * animation that calls back when done.
 */
sealed class OverlayPriority {
    object Default : OverlayPriority()

    class TransitionSpec(val transition: Transition?) : OverlayPriority()

    abstract class HideAnimation : OverlayPriority() {
        abstract fun start(onEnd: () -> Unit)
    }
}
