/*
 * Pairs a last-marked time in milliseconds with a recorded-event count.
 */
package com.veltavo.player.ui.core.overlay

internal data class EventRate(
    val latestEventTime: Long,
    val count: Int,
)
