/*
 * Holds one ad break's id, type, position text, beacon lists and optional splice event id.
 */
package com.veltavo.player.common.models.timeline.vastdata

/**
 * Java callers also get a constructor without spliceEventId, and the field is then null.
 */
data class AdBreakData @JvmOverloads constructor(
    val id: String,
    val type: AdBreakType,
    private val position: String,
    private val beacons: BeaconEvents,
    val spliceEventId: String? = null
) {
    enum class AdBreakType(private val position: String) {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        POSTROLL("postroll"),
        UNKNOWN("unknown")
    }

    data class BeaconEvents(
        private val impression: List<String>,
        private val complete: List<String>
    )
}
