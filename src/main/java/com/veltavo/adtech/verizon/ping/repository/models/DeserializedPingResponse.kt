/*
 * Holds the decoded ping reply: the JSON key next_time fills nextTime, and ads, currentBreakEnd
 * and error have defaults, so only next_time must be present.
 */
package com.veltavo.adtech.verizon.ping.repository.models

import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeserializedPingResponse(
    @SerialName("next_time") val nextTime: Double,
    val ads: Ads? = null,
    val currentBreakEnd: Double? = null,
    val error: String? = null,
) {
    @Serializable
    internal data class Ads(
        val breaks: List<DeserializedAdBreak> = emptyList(),
    )
}
