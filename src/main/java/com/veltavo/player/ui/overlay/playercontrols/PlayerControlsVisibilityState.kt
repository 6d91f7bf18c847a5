/*
 * Holds an immutable flag set for which timeline parts to show. By default everything is hidden
 * except the scrubber. The extension properties below give read-only names that map one-to-one to
 * the flags.
 */
package com.veltavo.player.ui.overlay.playercontrols

data class PlayerControlsVisibilityState(
    val playbackProgressLabelVisibility: Boolean = false, // visibility for progressLabel in timelineBar
    val contentDurationLabelVisibility: Boolean = false,
    val timebarVisibility: Boolean = false, // visibility for timeBar
    val scrubberVisibility: Boolean = true, // visibility for scrubber
) {
    /**
     * Lists all four flags by name.
     */
    override fun toString(): String =
        "PlayerControlsVisibilityState(" +
            "playbackProgressLabelVisibility=$playbackProgressLabelVisibility, " +
            "contentDurationLabelVisibility=$contentDurationLabelVisibility, " +
            "timebarVisibility=$timebarVisibility, " +
            "scrubberVisibility=$scrubberVisibility)"
}

/**
 * isTimebarEnabled reads scrubberVisibility, not timebarVisibility.
 */
val PlayerControlsVisibilityState.isPositionVisible: Boolean get() = playbackProgressLabelVisibility
val PlayerControlsVisibilityState.isDurationVisible: Boolean get() = contentDurationLabelVisibility
val PlayerControlsVisibilityState.isTimebarVisible: Boolean get() = timebarVisibility
val PlayerControlsVisibilityState.isTimebarEnabled: Boolean get() = scrubberVisibility
