/*
 * Pairs a period's opaque uid with a millisecond position inside it.
 */
package com.veltavo.player.manifest.timeline

data class PeriodPosition(
    val positionInPeriodMs: Long,
    val periodUid: Any,
)
