/*
 * Builds a full PingData by merging a ping response's ad breaks into a previous timeline. If the
 * response has a current break end, the existing breaks are cropped at that point, and vendor
 * breaks from the response are appended after them. The event timeline is rebuilt only when the
 * resulting break list differs from the previous one; otherwise the previous events are reused.
 */
package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.adjustBreaks
import com.veltavo.adtech.core.models.timeline.buildTimeline
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.verizon.ping.domain.PingResult
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse
import com.veltavo.adtech.verizon.ping.repository.vendormodels.VendorAdMapper
import timber.log.Timber
import java.util.concurrent.TimeUnit

internal object PingResponseMapper {

    fun toPingResult(
        rawResponse: DeserializedPingResponse,
        seekRangeStart: Duration2,
        previousTimeline: Timeline2,
    ): PingResult.PingData {
        val nextTime = Instant2(rawResponse.nextTime)
        val currentBreakEnd = rawResponse.currentBreakEnd

        var croppedBreaks = previousTimeline.adBreaks
        if (currentBreakEnd != null) {
            Timber.d(
                "Cropping breaks for Ping, currentBreakEnd is $currentBreakEnd, " +
                        "nexttime is $nextTime, calculation for timeline is ${Instant2(currentBreakEnd).plus(seekRangeStart)}",
            )
            // Adding seekRangeStart shifts the break end before adjustBreaks crops at it; if
            // adjustBreaks yields null, the uncropped breaks are kept.
            croppedBreaks = Instant2(currentBreakEnd).plus(seekRangeStart).let {
                previousTimeline.adBreaks.adjustBreaks(it)
            } ?: previousTimeline.adBreaks
        }

        // A missing ads object or an empty breaks list both take the else branch, which keeps only
        // the cropped breaks.
        val adBreaks = if (rawResponse.ads?.breaks?.isNotEmpty() == true) {
            val vendorAdMapper = VendorAdMapper()
            croppedBreaks + rawResponse.ads.breaks.map {
                with(vendorAdMapper) { it.mapAdBreak(
                    seekRangeStart = seekRangeStart,
                ) }
            }
        } else {
            croppedBreaks
        }

        // List equality compares elements, so a crop that changed nothing plus no new ads skips
        // the rebuild.
        val timeline = if (adBreaks != previousTimeline.adBreaks) {
            buildTimeline(adBreaks, Duration2(1000L, TimeUnit.MILLISECONDS))
        } else {
            previousTimeline.events
        }
        return PingResult.PingData(nextTime, timeline, adBreaks)
    }
}
