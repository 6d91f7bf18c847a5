package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

/**
 * Non-linear ad kinds, by the type name the SSAI info gives them.
 */
enum class AdType(val value: String) {
    PAUSE_AD("PAUSE_AD"),
    TICKET_STUB("TICKET_STUB"),
    BRANDED_CONTENT("BRANDED_CONTENT"),
}
