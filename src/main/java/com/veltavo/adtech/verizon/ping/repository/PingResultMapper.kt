/*
 * Maps a raw ping response to a short result: a next_time of exactly -1.0 becomes a PingError,
 * using the response's error text or a fixed message; any other value becomes PingNextTime.
 */
package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.verizon.ping.domain.PingResult
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse

internal object PingResultMapper {

    fun mapRawResponse(rawResponse: DeserializedPingResponse): PingResult {
        return when (rawResponse.nextTime) {
            -1.0 -> PingResult.PingError(
                error = rawResponse.error ?: "Verizon Ping API returned -1.0",
            )
            else -> PingResult.PingNextTime(Instant2(rawResponse.nextTime))
        }
    }
}
