/*
 * Builds Auditel-style Comscore content metadata for a loaded stream, using the VOD builder for
 * VOD streams and the live builder for every other stream type. It pairs that metadata with a
 * resolver that builds ad metadata for each ad and break it is asked about. Station code and
 * station title come from the station config, looked up first by the video's ad id and then by its
 * alternate id. Any value that cannot be found is sent as the literal "*null", and the app name
 * comes from AuditelAppNameFormatter.
 */
package com.veltavo.adtech.comscore.domain.auditel

import com.veltavo.adtech.common.Duration2 as Milliseconds
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.extensions.isNotEmpty
import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.*
import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType as ContentCategory
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentCategory as MediaType
import com.veltavo.adtech.comscore.domain.services.AdMetadataResolver
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreLiveStreamData
import com.veltavo.adtech.comscore.domain.services.ComscoreVideoData
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

// Builds the content metadata for the loaded stream together with a resolver for ad metadata.
internal fun buildMetadataPair(
    loadedMetadata: LoadedMetadata,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: PlayerDimensions
): Pair<ComscoreContentMetadata, AdMetadataResolver> {

    val event = if (loadedMetadata.streamType == StreamType.VOD) {
        buildVodEvent(
            loadedMetadata.videoId,
            videoMetadata,
            loadedMetadata,
            config,
            playerDims
        )
    } else {
        buildLiveEvent(playerDims, videoMetadata, config)
    }
    // The resolver captures the loaded metadata and config, so every call builds a fresh ad model
    // for the given ad and break.
    return event to AdMetadataResolver { ad, adBreak -> buildAdEvent(loadedMetadata, config, ad, adBreak) }
}

private fun buildAdEvent(
    loadedMetadata: LoadedMetadata,
    config: ComscoreMetadata,
    impressionAd: Ad,
    impressionAdBreak: AdBreak
): AdEventModel {
    val copyCode = impressionAd.adSourceMetadata?.copyCode
    // A missing copy code, or one that nullIfBlank turns to null, is sent as the ad break id "-1".
    val fullContentRelevantField = copyCode.nullIfBlank() ?: "-1"
    val adData = ComscoreAdMetadata(
        impressionAd,
        impressionAdBreak,
        loadedMetadata.streamType,
        config.site,
        adBreakId = fullContentRelevantField
    )
    return adData
}

private fun buildLiveEvent(
    playerDims: PlayerDimensions,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata
): ComscoreLiveStreamData {
    val content = videoMetadata
    // Live content has no program id here, so it always reports the unique id "0".
    val uniqueIDStr = "0"
    val name = "live"
    val apiCMG = content.section ?: "*null"
    // Passing true makes the station's live default code the fallback rather than the VOD one.
    val apiCPT = resolveLabel(content, config, true)
    val apiCHN = resolveSection(content, config.stationConfig)
    val appName = AuditelAppNameFormatter.formatAppName(config.deviceType)

    val attributes: Map<String, String?> = mapOf(
        "oce_bpf" to appName,
        "oce_odt" to "*null",
        "oce_ctl" to "*null",
        "ns_vsite" to (config.vSite ?: "*null")
    )

    return ComscoreLiveStreamData(
        content,
        config,
        playerDims,
        uniqueIDStr,
        name,
        apiCMG,
        "Northwind Live",
        apiCPT,
        apiCHN,
        attributes
    )
}

private fun buildVodEvent(
    videoId: String,
    videoMetadata: VideoMetadata,
    loadedMetadata: LoadedMetadata,
    config: ComscoreMetadata,
    playerDims: PlayerDimensions,
): ComscoreVideoData {
    // Without a program id, both this unique id and the oce_ctl label become "*null".
    val uniqueIDStr = videoMetadata.programId ?: "*null"
    val name = "vod"
    val apiCPT = resolveLabel(videoMetadata, config)
    val apiCHN = resolveSection(videoMetadata, config.stationConfig)
    // The program length is the sum of the session's durations; with no session info it is 0 ms,
    // which toProgramForm reports as short form.
    val programDuration = loadedMetadata.sessionInfo?.sumDuration() ?: Milliseconds(0L)
    // Content types other than episode, clip and standalone leave the media type null.
    val programMediaType = videoMetadata.contentType?.toContentCategory()
    val programForm = programDuration.toProgramForm()
    val appName = AuditelAppNameFormatter.formatAppName(config.deviceType)

    val attributes: Map<String, String?> = mapOf(
        "oce_bpf" to appName,
        "oce_odt" to "vod",
        "oce_ctl" to (videoMetadata.programId ?: "*null"),
        "ns_st_tdt" to "*null",
        "ns_st_ttm" to "*null"
    )

    // Null label values are replaced by "*null" on the way in, so the custom labels map holds no
    // nulls.
    return ComscoreVideoData(
        videoId,
        videoMetadata,
        config,
        playerDims,
        name,
        uniqueIDStr,
        "Northwind VOD",
        programMediaType,
        apiCPT,
        programForm,
        length = programDuration.millis,
        station = apiCHN,
        jicCustomLabels = attributes.mapValues { it.value ?: "*null" }
    )
}

// Station title of the mapping matching the video; without a station config the video's section is used.
private fun resolveSection(videoMetadata: VideoMetadata, stationConfig: ComscoreMetadata.StationsConfig?) =
    if (stationConfig != null) {
        // The ad id wins whenever it is non-empty: if no mapping matches it, the result is "*null"
        // and the alternate id is not tried.
        if (videoMetadata.adId.isNotEmpty()) {
            stationConfig.stationMappings.firstOrNull { it.stationId == videoMetadata.adId }?.stationTitle ?: "*null"
        } else if (videoMetadata.alternateId.isNotEmpty()) {
            stationConfig.stationMappings.firstOrNull { it.stationId == videoMetadata.alternateId }?.stationTitle ?: "*null"
        } else {
            "*null"
        }
    } else {
        // The video's own section stands as the station only when there is no station config.
        videoMetadata.section ?: "*null"
    }

// Station code of the mapping matching the video, else the default code for live or VOD.
private fun resolveLabel(videoMetadata: VideoMetadata, config: ComscoreMetadata, isLive: Boolean = false) =
    config.stationConfig?.let { stationConfig ->
        val stationCode = when {
            // As in resolveSection, a non-empty ad id with no matching mapping gives no code, and
            // the alternate id is skipped.
            videoMetadata.adId.isNotEmpty() -> stationConfig.stationMappings.firstOrNull { it.stationId == videoMetadata.adId }?.stationCode
            videoMetadata.alternateId.isNotEmpty() -> stationConfig.stationMappings.firstOrNull { it.stationId == videoMetadata.alternateId }?.stationCode
            else -> null
        }
        // With a station config this chain always ends in a string, so the config's stationCodeMap
        // is consulted only when there is no station config. Example: a VOD with no mapping match
        // and a null VOD default gives "*null". With no station config and a mapKey absent from
        // stationCodeMap, the result is also "*null".
        stationCode
            ?: (if (isLive) stationConfig.defaultStationCodeForLive else stationConfig.defaultStationCodeForVod)
            ?: "*null"
    }
        ?: config.stationCodeMap?.get(videoMetadata.mapKey) // fall back to map available in config
        ?: "*null"

// Durations up to the short-form limit count as short form.
private fun Milliseconds.toProgramForm(): ContentCategory =
    if (this > ComscoreContentMetadata.ShortFormMaxDuration) {
        // The comparison is strict, so a duration exactly at the short-form limit stays short
        // form.
        ContentCategory.LONG_FORM_ON_DEMAND
    } else {
        ContentCategory.SHORT_FORM_ON_DEMAND
    }

private fun VideoMetadata.ContentType.toContentCategory(): MediaType? {
    return when (this) {
        VideoMetadata.ContentType.EPISODE -> MediaType.FULL_CONTENT_GENERIC

        VideoMetadata.ContentType.CLIP -> MediaType.PARTIAL_CONTENT_GENERIC

        // Standalone programs count as full content.
        VideoMetadata.ContentType.STANDALONE -> MediaType.FULL_CONTENT_GENERIC

        else -> null
    }
}

/** The id a station mapping is found by: the channel id (or alternate id) it was configured for. */
private val ComscoreMetadata.StationsConfig.StationCodeMapping.stationId: String
    get() = id
