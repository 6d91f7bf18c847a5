/*
 * Defines the closed set of player-control actions as singleton objects that are also
 * OverlayEvents, so any of them can go wherever overlay events are accepted.
 */
package com.veltavo.player.ui.overlay.playercontrols.events

import com.veltavo.player.ui.common.events.OverlayEvent

/**
 * Because the class is sealed, a `when` over these actions can be exhaustive, and adding an object
 * makes every such `when` incomplete.
 */
sealed class PlayerControlsAction: OverlayEvent {
    object HideControlsEvent: PlayerControlsAction()
    object CloseAction: PlayerControlsAction()
    object CaptionsAction: PlayerControlsAction()
    object TrackSelectionAction: PlayerControlsAction()
    object PauseAction: PlayerControlsAction()
    object PlayAction: PlayerControlsAction()
    object PlayButtonAction: PlayerControlsAction()
    object SkipBackAction: PlayerControlsAction()
    object ScrubAction: PlayerControlsAction()
    object ScrubEndAction: PlayerControlsAction()
    object RewindAction: PlayerControlsAction()
    object ForwardAction: PlayerControlsAction()
    object SkipForwardAction: PlayerControlsAction()
    object MuteAction: PlayerControlsAction()
    object FullscreenAction: PlayerControlsAction()
    object MoreAction: PlayerControlsAction()
}
