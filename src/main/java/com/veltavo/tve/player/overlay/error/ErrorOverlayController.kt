package com.veltavo.tve.player.overlay.error

import androidx.lifecycle.LiveData
import com.veltavo.tve.eventmanager.componenteventtriggers.PlayerErrorEvent
import com.veltavo.tve.player.model.ErrorUIModel

/**
 * Controller interface of the player error overlay
 */
interface ErrorOverlayController {
    /**
     * Holds the model built from the most recent unhandled player error.
     */
    val errorState: LiveData<ErrorUIModel>

    /**
     * Forwards a player error event to the error event listener
     */
    fun onPlayerErrorEvent(event: PlayerErrorEvent)

    /**
     * Handles action taken by user on error overlay
     */
    fun onAction(action: ErrorOverlayAction)
}
