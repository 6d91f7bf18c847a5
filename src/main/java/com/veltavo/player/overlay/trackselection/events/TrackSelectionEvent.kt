package com.veltavo.player.overlay.trackselection.events

import com.veltavo.player.ui.common.events.OverlayEvent

/**
 * Sealed class for track selection actions.
 *
 * See [TrackSelectionUserEvent].
 */
sealed class TrackSelectionEvent : OverlayEvent {

    /**
     * Signals that the track selection menu should be displayed.
     */
    object ShowAction : TrackSelectionEvent()

    /**
     * Signals that the track selection menu should be hidden.
     */
    object HideAction : TrackSelectionEvent()

    /**
     * Signals that a user has made a track selection.
     */
    object SelectAction : TrackSelectionEvent()
}
