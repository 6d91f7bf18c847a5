/*
 * Bundles the stream type, video metadata and client config for the attribute builders. Once, at
 * construction, it derives the stream code (the VOD code for VOD, the live code for startover and
 * simulcast) and the shared "ct" device attribute map.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.adtech.kantar.domain.toDeviceSegment

data class KantarAttributeConfig(
    val streamType: StreamType2,
    val videoMetadata: VideoMetadata,
    val clientConfig: KantarConfig
) {
    val streamCode = run {
        val streamCode = when (streamType) {
            StreamType2.VOD -> clientConfig.site.streamTypeVod
            StreamType2.STARTOVER, StreamType2.SIMULCAST -> clientConfig.site.streamTypeLive
        }

        streamCode
    }

    val attributes = mapOf("ct" to clientConfig.device.toDeviceSegment())
}
