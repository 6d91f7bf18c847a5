package com.veltavo.player.ui.common.overlay

/**
 * The id of an [Overlay] (its [Overlay.id]), e.g. "player_controls" or "track_selection".
 */
typealias OverlayId = String
