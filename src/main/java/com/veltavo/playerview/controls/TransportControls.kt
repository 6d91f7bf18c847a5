/*
 * Wires the on-screen rewind and fast-forward buttons to dispatcher actions once attach supplies
 * the parent view.
 */
package com.veltavo.playerview.controls

import android.view.View
import com.veltavo.playerview.controls.PlayerControlsDispatcher.Action
import com.veltavo.videoplayer.PlayerErrorViewIds

internal class TransportControls(private val dispatcher: PlayerControlsDispatcher) :
    ControlsBinder {

    private lateinit var parent: View

    /**
     * parent must be set by attach before these lookups run, otherwise reading the lateinit field
     * throws.
     */
    private val rewindButton: View? by lazy {
        parent.findViewById(PlayerErrorViewIds.rewindButton)
    }
    private val fastForwardButton: View? by lazy {
        parent.findViewById(PlayerErrorViewIds.fastForwardButton)
    }

    override fun attach(parent: View) {
        this.parent = parent

        rewindButton?.setOnClickListener {
            dispatcher.dispatch(Action.Rewind())
        }
        fastForwardButton?.setOnClickListener {
            dispatcher.dispatch(Action.FastForward())
        }
    }

    /**
     * Does nothing, so the listeners set in attach stay on the buttons.
     */
    override fun release() {
    }
}
