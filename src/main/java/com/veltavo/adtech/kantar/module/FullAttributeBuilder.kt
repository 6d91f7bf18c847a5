/*
 * Builds the attribute maps sent for ad playback and for content playback, starting from the
 * config's shared attributes and adding a "cq" and a "stream" entry. The stream value comes from
 * the optional ChannelMap when one is present, chosen by stream type. Otherwise it is built from a
 * channel id and a stream name that are computed once at construction. Entries on the right of
 * each map sum win on key clashes, so these two keys override any entries of the same name in
 * config.attributes.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.kantar.NullSafeFormatter
import com.veltavo.adtech.kantar.domain.ChannelMap

internal class FullAttributeBuilder(private val config: KantarAttributeConfig) : AdParamsProvider {

    /**
     * Declared before streamName, so it is already set when that initializer calls encode.
     */
    private val kantarEncoder = NullSafeFormatter

    private val streamType = config.streamType
    private val videoMetadata = config.videoMetadata
    private val domain: ChannelMap? = config.clientConfig.channelMap
    /**
     * Startover uses the VOD code only when the channel name is "discovery_online"; other
     * startover streams and all simulcast streams use the live code.
     */
    private val channelId = when (streamType) {
        StreamType2.VOD -> config.clientConfig.site.streamTypeVod
        StreamType2.STARTOVER -> if (videoMetadata.channelName == "discovery_online") {
            config.clientConfig.site.streamTypeVod
        } else {
            config.clientConfig.site.streamTypeLive
        }
        StreamType2.SIMULCAST -> config.clientConfig.site.streamTypeLive
    }
    /**
     * VOD always uses the fixed name. Other types use the channel name, or the encoded video id
     * when the channel name is null or empty.
     */
    private val streamName = when (streamType) {
        StreamType2.VOD -> "discovery_online"
        else -> if (videoMetadata.channelName.isNullOrEmpty()) {
            encode(videoMetadata.videoId)
        } else videoMetadata.channelName.toString()
    }

    // Simulcast reports the channel name as program, other stream types the program id
    private val programName = when (streamType) {
        StreamType2.SIMULCAST -> videoMetadata.channelName
        else -> videoMetadata.showAnalyticsId
    }

    override fun getAdParams(ad: Ad): Map<String, Any?> {
        val advertId = ad.adSourceMetadata?.copyCode
        // Without a channel map, a channelId of "live" and a streamName of "news" would give
        // "live/news/ad".
        val destinationId = if (domain == null) {
            listOf(channelId, streamName, "ad").joinToString("/")
        } else {
            val baseDestinationId = when (streamType) {
                // A missing VOD default becomes an empty string, which the branch below turns into
                // "/ad".
                StreamType2.VOD -> domain.defaultStreamValueForVod ?: ""
                StreamType2.STARTOVER -> domain.resolveLiveEventStream(videoMetadata.channelCode)
                StreamType2.SIMULCAST -> domain.resolveLiveLinearStream(videoMetadata.channelCode)
            }

            // A result equal to the live-linear default is sent as it is, without the "/ad"
            // suffix; any other value, including an empty one, gets "/ad" appended.
            when (baseDestinationId) {
                domain.defaultStreamValueForLiveLinear -> baseDestinationId
                else -> {
                    listOf(baseDestinationId, "ad").joinToString("/")
                }
            }
        }

        // A null or empty copy code is replaced by the fixed fallback advert code.
        val existingFields = mapOf(
            "cq" to advertId.let { if (it.isNullOrEmpty()) "UKJENT9999N1" else it },
            "stream" to destinationId
        )

        return config.attributes + existingFields
    }

    override val baseParams: Map<String, Any?> get() {
        // Uses the same stream choice as getAdParams, but adds no "ad" suffix and does no
        // live-linear default check.
        val sources = if (domain == null) {
            listOf(channelId, streamName).joinToString("/")
        } else {
            when (streamType) {
                StreamType2.VOD -> domain.defaultStreamValueForVod ?: ""
                StreamType2.STARTOVER -> domain.resolveLiveEventStream(videoMetadata.channelCode)
                StreamType2.SIMULCAST -> domain.resolveLiveLinearStream(videoMetadata.channelCode)
            }
        }

        // A null or empty program name falls back to a fixed placeholder.
        val cq =
            if (programName.isNullOrEmpty()) "UNKNOWNPROGRAM" else programName

        val existingAttributes = mapOf(
            "cq" to cq,
            "stream" to sources
        )

        return config.attributes + existingAttributes
    }

    fun encode(s: String?): String {
        return kantarEncoder.formatString(s)
    }
}
