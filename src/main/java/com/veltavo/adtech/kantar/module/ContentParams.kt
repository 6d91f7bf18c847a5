/*
 * Builds the Kantar parameters used for the Danish market. Content gets an eight-segment slash
 * path: stream code, section, feed id, season, episode, air date, air time and episode name. Every
 * ad gets a fixed path of "NULL" placeholders instead. Base params are computed once, during
 * construction.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2.SIMULCAST
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.kantar.NullSafeFormatter

class ContentParams(
    private val config: KantarAttributeConfig,
) : AdParamsProvider {

    private val formatter = NullSafeFormatter
    private val streamType = config.streamType
    private val content = config.videoMetadata
    private val kantarConfig = config.clientConfig
    /**
     * Uses the channel name when it is non-empty, and otherwise the formatted video id. The
     * channel name itself is not passed through the formatter.
     */
    private val sectionName = content.channelName?.takeIf { it.isNotEmpty() } ?: content.videoId.sanitize()
    private val streamName = if (streamType == SIMULCAST) content.channelName else content.episodeTitle

    /**
     * This is evaluated during construction, so every field buildParams reads must be declared
     * above it. Declared below, those fields would still be unset when buildParams runs.
     */
    override val baseParams = config.attributes + buildParams()

    override fun getAdParams(ad: Ad): Map<String, Any?> {
        // Each ad gets the same stream, stream code then NULL/ad/NULL/NULL/NULL, and cq "ad".
        val stream = listOf(
            config.streamCode,
            "NULL",
            "ad",
            "NULL",
            "NULL",
            "NULL",
        ).joinToString(separator = "/")
        return config.attributes + mapOf(
            "cq" to "ad",
            "stream" to stream,
        )
    }

    private fun buildParams(): Map<String, Any?> {
        // Simulcasts get the literal "NULL" feed id. Other streams use the episode number as text,
        // or the analytics id when the episode number is null.
        val feedId = if (streamType == SIMULCAST) "NULL" else (content.episodeNumber ?: content.analyticsID).toString()
        val episodeName = if (streamType == SIMULCAST) content.channelName else content.episodeTitle
        // Date and time are both "NULL" for simulcast, for startover, or when there is no air
        // date.
        val (streamDate, streamTime) = content.airDate.formatTimestamp(streamType, kantarConfig.site.market)
        val stream = listOf(
            config.streamCode,
            sectionName,
            feedId.toAsciiName(),
            content.seasonNumber.formatNumber(),
            content.episodeNumber.formatNumber(),
            streamDate,
            streamTime,
            episodeName.sanitize(),
        ).joinToString(separator = "/")
        return mapOf(
            "cq" to episodeName,
            "stream" to stream,
        )
    }

    private fun Int?.formatNumber() = formatter.formatInteger(this)
    private fun String?.sanitize() = formatter.formatString(this)
}
