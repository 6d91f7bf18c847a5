/*
 * Builds the ad and content attribute maps from the config alone, with no channel map. The stream
 * value is the config's stream code, followed by the stream name for non-VOD types, followed by
 * "/ad" for ads.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.kantar.NullSafeFormatter

internal class SimpleAttributeBuilder(private val config: KantarAttributeConfig) : AdParamsProvider {

    private val kantarEncoder = NullSafeFormatter

    private val videoMetadata = config.videoMetadata
    /**
     * Uses the encoded video id when the channel name is null or empty; kantarEncoder is declared
     * above, so it is set before this runs.
     */
    private val streamName = if (videoMetadata.channelName.isNullOrEmpty()) {
        encode(videoMetadata.videoId)
    } else videoMetadata.channelName.toString()

    // Simulcast reports the channel name as program, other stream types the program id
    private val programName = when (config.streamType) {
        StreamType2.SIMULCAST -> videoMetadata.channelName
        else -> videoMetadata.showAnalyticsId
    }

    override fun getAdParams(ad: Ad): Map<String, Any?> {
        // The fixed "ad" value is sent as cq and also ends the stream path, for example
        // "code/news/ad" for a live stream named news.
        val cq = "ad"

        val destinationId = when (config.streamType) {
            StreamType2.VOD -> "${config.streamCode}/$cq"
            else -> "${config.streamCode}/$streamName/$cq"
        }

        return config.attributes + mapOf(
            "cq" to cq,
            "stream" to destinationId
        )
    }

    override val baseParams: Map<String, Any?> get() {
        val sources = when (config.streamType) {
            StreamType2.VOD -> config.streamCode
            else -> "${config.streamCode}/$streamName"
        }

        // A null or empty program name is sent as it is, with no placeholder, unlike
        // FullAttributeBuilder.
        return config.attributes + mapOf(
            "cq" to programName,
            "stream" to sources
        )
    }

    fun encode(s: String?): String {
        return kantarEncoder.formatString(s)
    }
}
