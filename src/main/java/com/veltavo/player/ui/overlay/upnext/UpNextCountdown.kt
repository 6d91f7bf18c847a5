package com.veltavo.player.ui.overlay.upnext

/**
 * Countdown of the up-next end card, in playback-position milliseconds: it runs for
 * [durationMillis] and ends at [endMillis]; [currentMillis] is the mark the progress is measured
 * to (it never counts past [endMillis]).
 */
data class UpNextCountdown(
    val currentMillis: Long,
    val endMillis: Long,
    val durationMillis: Long
)
