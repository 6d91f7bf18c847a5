package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.tve.ui.components.utils.ErrorCategory2

/** A playback error the player's error overlay showed: its code, title, text and category. */
data class PlayerErrorEvent(
    val code: String,
    val name: String,
    val message: String,
    val category: ErrorCategory2
)
