package com.veltavo.playerview.controls

import android.view.KeyEvent
import com.veltavo.presenter.PlayerViewContract

/**
 * Remote control of the player on TV: media and D-pad keys become control actions.
 */
class TvPlayerControls(
    @Suppress("UNUSED_PARAMETER") view: PlayerViewContract,
    private val dispatcher: PlayerControlsDispatcher
) {
    fun dispatchKeyEvent(event: KeyEvent) {
        if (event.action != KeyEvent.ACTION_DOWN) return
        mapKeyEvent(event)?.let { dispatcher.dispatch(it) }
    }
}
