package com.veltavo.adtech.adsparx.models

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Pdt

/**
 * A live ad break event carried in the stream's timed metadata: which break, when (PDT), whether it
 * starts, progresses or ends, how long it is, where its ads are fetched from and the ad events
 * inside it. timeOffset is the break's PDT in milliseconds (placed on the stream with toAdBreakTime);
 * null for the seed event that is never emitted.
 */
data class AdEvent(
    val id: String,
    val time: Pdt,
    val type: AdEventType,
    val duration: Duration2,
    val url: AdUrl,
    val items: List<AdItem>,
    val timeOffset: Long?,
) {
    enum class AdEventType { START, PROGRESS, END }

    data class AdItem(
        val event: AdItemEventType,
        val index: Int,
        val duration: Duration2,
    ) {
        enum class AdItemEventType { START, END }
    }
}
