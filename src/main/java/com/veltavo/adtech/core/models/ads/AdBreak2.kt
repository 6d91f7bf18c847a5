package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2

/**
 * One ad break (pod) of a stream: its ads, where it starts on the stream and how long it lasts.
 * indexOfType is the break's position among the breaks of the same type, -1 when unknown.
 */
data class AdBreak2(
    val id: String,
    val breakId: String = id,
    val ads: List<Ad2> = emptyList(),
    val duration: Duration2,
    val timeOffset: Instant2,
    val breakType: BreakType = BreakType.UNKNOWN,
    val positionName: String = breakId,
    val trackingEvents: AdBreakTrackingEvents = AdBreakTrackingEvents(),
    val estimatedBreakSpacingInMillis: Long = -1,
    val indexOfType: Int = -1,
) {
    enum class BreakType { PREROLL, MIDROLL, POSTROLL, UNKNOWN }

    /**
     * Beacons of the break itself: fired when the break starts and when it ends.
     */
    data class AdBreakTrackingEvents(
        val breakStart: List<String> = emptyList(),
        val breakEnd: List<String> = emptyList(),
    )
}
