/*
 * Holds one timed-metadata message as decoded by kotlinx.serialization: identifiers, timing for
 * one ad break, the break's phase and its per-ad start or end events.
 */
package com.veltavo.adtech.adsparx.adapter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so input missing any key fails decoding.
 */
@Serializable
internal data class DeserializedTimedMetadataMsgData(
    val playbackId: String,
    val correlationId: String,
    val videoId: String,
    val tenantId: String,
    val breakId: String,
    val breakEvent: BreakEvent,
    val breakDuration: Float,
    val timeOffset: Float,
    val pdt: String,
    val dataUrl: String,
    val adEvents: List<AdEvent>
) {
    @Serializable
    enum class BreakEvent {
        /**
         * Input uses lowercase strings such as "start"; any other value fails decoding.
         */
        @SerialName("start")
        START,
        @SerialName("progress")
        PROGRESS,
        @SerialName("end")
        END
    }

    /**
     * The input key "adIndex" fills the index property.
     */
    @Serializable
    data class AdEvent(
        val event: Event,
        @SerialName("adIndex")
        val index: Int,
        val duration: Float
    ) {
        @Serializable
        enum class Event {
            @SerialName("start")
            START,
            @SerialName("end")
            END
        }
    }
}
