/*
 * Reports a received timeline update as a telemetry event named "timelineUpdated". Its
 * serializable attributes list each ad break with its start position, duration, id, ad count and
 * linear ads.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.Attributes as CoreAttributes
import com.ralranex.adtech.common.Duration as PlaybackDuration
import com.ralranex.adtech.common.Position as PlaybackPosition
import com.veltavo.adtech.sdk.core.telemetry.CoreTelemetryEvent as TelemetryEvent
import kotlinx.serialization.Serializable

data class TimelineUpdateReceivedEvent(
    override val attributes: Attributes
) : TelemetryEvent("timelineUpdated") {

    @Serializable
    data class Attributes(
        val breaks: List<AdBreakData>
    ) : CoreAttributes {

        /**
         * adCount is its own field and is not derived from the size of linearAds.
         */
        @Serializable
        data class AdBreakData(
            val adBreakStartPosition: PlaybackPosition,
            val duration: PlaybackDuration,
            val breakId: String,
            val adCount: Int,
            val linearAds: List<AdData>
        )

        /**
         * Each linear ad carries only its own start position and duration.
         */
        @Serializable
        data class AdData(
            val adStartPosition: PlaybackPosition,
            val duration: PlaybackDuration
        )
    }

}
