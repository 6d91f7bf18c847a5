package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.models.AdEvent
import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.DateTimeParser
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.models.TimedMetadata
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal object AdSparxJsonParser {

    /**
     * Created on first use and shared by every parse.
     */
    val json: Json by lazy(::createJson)

    private fun createJson() = Json {
        // Unknown keys are skipped and lenient input is accepted, so extra or loosely quoted
        // fields do not fail the decode.
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Never throws: both decode errors and pdt parse errors come back as a failed Result.
     */
    fun extractInBandData(timedMetadata: TimedMetadata): Result<AdEvent> {
        return try {
            val jsonData = timedMetadata.messageData

            val deserializedTimedMetadataMsgData: DeserializedTimedMetadataMsgData = json
                .decodeFromString(jsonData)

            Result.success(
                deserializedTimedMetadataMsgData.toDomain(
                    TimeUtils.toEpochMillis(DateTimeParser.parse(deserializedTimedMetadataMsgData.pdt))
                )
            )
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * The pdt argument replaces the raw string field with its epoch-millisecond value.
     */
    fun DeserializedTimedMetadataMsgData.toDomain(pdt: Long): AdEvent {
        return AdEvent(
            breakId = breakId,
            pdt = pdt,
            breakEvent = when (breakEvent) {
                DeserializedTimedMetadataMsgData.BreakEvent.START -> AdEvent.AdEventType.START
                DeserializedTimedMetadataMsgData.BreakEvent.PROGRESS -> AdEvent.AdEventType.PROGRESS
                DeserializedTimedMetadataMsgData.BreakEvent.END -> AdEvent.AdEventType.END
            },
            breakDuration = Duration2(breakDuration),
            dataUrl = AdUrl(dataUrl),
            adEvents = adEvents.map {
                AdEvent.AdItem(
                    event = when (it.event) {
                        DeserializedTimedMetadataMsgData.AdEvent.Event.START -> AdEvent.AdItem.AdItemEventType.START
                        DeserializedTimedMetadataMsgData.AdEvent.Event.END -> AdEvent.AdItem.AdItemEventType.END
                    },
                    index = it.index,
                    duration = Duration2(it.duration),
                )
            },
        )
    }
}
