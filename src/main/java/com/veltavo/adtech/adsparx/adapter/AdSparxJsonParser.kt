package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.models.AdEvent
import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.Iso8601Parser as DateTimeParser
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.timeOf
import com.veltavo.adtech.core.models.TimedMetadata
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal object AdSparxJsonParser {

    val json: Json by lazy(::createJson)

    private fun createJson() = Json {
        // Ignoring unknown keys and parsing leniently let payloads with extra fields or relaxed
        // JSON syntax still decode.
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun extractInBandData(timedMetadata: TimedMetadata): Result<AdEvent> {
        return try {
            val jsonData = timedMetadata.messageData

            val deserializedTimedMetadataMsgData: DeserializedTimedMetadataMsgData = json
                .decodeFromString(jsonData)

            Result.success(
                deserializedTimedMetadataMsgData.toDomain(
                    DateTimeParser.parseToMillis(deserializedTimedMetadataMsgData.pdt)
                )
            )
        } catch (t: Throwable) {
            // Catching Throwable covers both decoding and date-parsing errors, so callers always
            // get a Result.
            Result.failure(t)
        }
    }

    /**
     * The parsed pdt millisecond value serves as both the event time and timeOffset.
     */
    fun DeserializedTimedMetadataMsgData.toDomain(pdt: Long): AdEvent {
        return AdEvent(
            id = breakId,
            time = timeOf(pdt),
            type = when (breakEvent) {
                // With no else branch, adding a BreakEvent value means adding a mapping here
                // before this compiles.
                DeserializedTimedMetadataMsgData.BreakEvent.START -> AdEvent.AdEventType.START
                DeserializedTimedMetadataMsgData.BreakEvent.PROGRESS -> AdEvent.AdEventType.PROGRESS
                DeserializedTimedMetadataMsgData.BreakEvent.END -> AdEvent.AdEventType.END
            },
            duration = Duration2(breakDuration.toDouble()),
            url = AdUrl(dataUrl),
            items = adEvents.map {
                AdEvent.AdItem(
                    event = when (it.event) {
                        DeserializedTimedMetadataMsgData.AdEvent.Event.START -> AdEvent.AdItem.AdItemEventType.START
                        DeserializedTimedMetadataMsgData.AdEvent.Event.END -> AdEvent.AdItem.AdItemEventType.END
                    },
                    index = it.index,
                    duration = Duration2(it.duration.toDouble()),
                )
            },
            timeOffset = pdt,
        )
    }
}
