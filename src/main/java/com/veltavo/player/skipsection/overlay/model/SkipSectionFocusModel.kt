package com.veltavo.player.skipsection.overlay.model

/**
 * Class used to set the Focus of the Skip button on the Skip Section Overlay.
 */
public data class SkipSectionFocusModel(
    val focus: Boolean
)
