/*
 * Builds Kantar parameter maps for content and for single ads from a KantarAttributeConfig. Each
 * map is the config's attributes plus a "cq" and a "stream" entry, and these replace any attribute
 * with the same key. Without a channel map, the content stream is a slash-joined path of stream
 * code, sanitized video id and access text. With a channel map, the stream comes from that map.
 * Base params are rebuilt on every read.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2.SIMULCAST
import com.veltavo.adtech.core.models.StreamType2.STARTOVER
import com.veltavo.adtech.core.models.StreamType2.VOD
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.kantar.NullSafeFormatter

class AdParams(
    private val config: KantarAttributeConfig,
) : AdParamsProvider {
    private val formatter = NullSafeFormatter
    private val streamType = config.streamType
    private val content = config.videoMetadata
    private val channelMap = config.clientConfig.channelMap
    /**
     * The video id goes through NullSafeFormatter and serves as the middle segment of every ad
     * stream and of the content stream when there is no channel map.
     */
    private val sectionName = content.videoId.sanitize()
    /**
     * Simulcasts are named after the channel; every other stream type is named after the episode
     * title.
     */
    private val streamName = if (streamType == SIMULCAST) content.channelName else content.episodeTitle

    /**
     * A missing ad source metadata, or a copy code that is null or empty, gives cq "ad". The
     * stream is always stream code, section and "ad", for example "code/section/ad".
     */
    override fun getAdParams(ad: Ad): Map<String, Any?> = config.attributes + mapOf(
        "cq" to (ad.adSourceMetadata?.copyCode?.ifEmpty { "ad" } ?: "ad"),
        "stream" to listOf(config.streamCode, sectionName, "ad").joinToString(separator = "/")
    )

    override val baseParams: Map<String, Any?>
        get() {
            // Registered access counts as free: a set holding REGISTERED but not FREE still gives
            // "free". Only sets with neither give "paid".
            val paidFreeText =
                if (VideoMetadata.AccessLevel.FREE in content.accessLevels || VideoMetadata.AccessLevel.REGISTERED in content.accessLevels) {
                    "free"
                } else {
                    "paid"
                }
            val stream = if (channelMap == null) {
                listOf(config.streamCode, sectionName, paidFreeText).joinToString(separator = "/")
            } else {
                // The channel id picks the mapped value. A null or unmapped id falls back to the
                // live linear or live event default, or to "" when that default is null. VOD
                // ignores the channel.
                when (streamType) {
                    SIMULCAST -> channelMap.resolveLiveLinearStream(content.channelId)
                    VOD -> channelMap.defaultStreamValueForVod ?: ""
                    STARTOVER -> channelMap.resolveLiveEventStream(content.channelId)
                }.let { stream ->
                    // A stream that resolved to the default live linear value is used without the paid/free suffix.
                    if (stream == channelMap.defaultStreamValueForLiveLinear) {
                        // This also matches a mapped value that equals the live linear default,
                        // for any stream type. Such a stream also loses the suffix.
                        stream
                    } else {
                        // Example: STARTOVER on an unmapped channel, with live event default "E"
                        // and paid access, gives "E/paid".
                        listOf(stream, paidFreeText).joinToString(
                            separator = "/"
                        )
                    }
                }
            }
            // cq is the channel or episode name chosen at construction, and it may be null.
            return config.attributes + mapOf(
                "cq" to streamName,
                "stream" to stream
            )
        }

    private fun String?.sanitize() = formatter.formatString(this)
}
