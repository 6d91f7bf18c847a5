/*
 * Builds the Comscore metadata for one playback session from the loaded stream, video, session and
 * config data. createPlaybackPair merges provider and session labels, then picks the on-demand or
 * linear content builder by stream type. It returns that content metadata together with a resolver
 * that later turns each ad and its break into ad metadata carrying the same labels. Most missing
 * values are sent as the literal string "*null" rather than left out.
 */
package com.veltavo.adtech.comscore.domain.mms

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.extensions.md5
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.*
import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.AiringMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.LiveContentModel
import com.veltavo.adtech.comscore.domain.services.AdMetadataResolver
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreVideoData
import com.veltavo.adtech.comscore.domain.services.LinearContentMetadata
import com.veltavo.adtech.core.models.ContentMetadata2 as PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

internal object MmsMetadataMapper {

    fun createPlaybackPair(
        loadedMetadata: LoadedMetadata,
        videoMetadata: VideoMetadata,
        sessionMetadata: SessionMetadata,
        config: ComscoreMetadata,
        playerDims: PlayerDimensions,
    ): Pair<ComscoreContentMetadata, AdMetadataResolver> {
        // The provider label map is empty for any provider other than the one matched, so most
        // sessions start only with the session labels.
        val mmsExtraLabels = createTeliaLabels(videoMetadata)
        // Map addition lets right-hand keys win on a clash; the two maps use different keys, so
        // nothing is overwritten here.
        val sessionLabels = mmsExtraLabels + generateSessionLabels(sessionMetadata, config)

        // Only VOD takes the on-demand path; every other stream type, live or otherwise, is
        // treated as linear.
        val comscoreContentMetadata = when (loadedMetadata.streamType) {
            StreamType.VOD -> createVodMetadata(loadedMetadata, videoMetadata, sessionMetadata, config, sessionLabels, playerDims)
            else -> MmsMetadataMapper.createLinearMetadata(videoMetadata, sessionMetadata, config, sessionLabels, playerDims)
        }

        // The lambda captures the content metadata built above, so every ad resolved later
        // inherits its labels without rebuilding them.
        val adMetadataResolver = AdMetadataResolver { ad, adBreak ->
            createAdMetadata(loadedMetadata, config, comscoreContentMetadata, ad, adBreak)
        }

        return Pair(comscoreContentMetadata, adMetadataResolver)
    }

    fun createAdMetadata(loadedMetadata: LoadedMetadata, config: ComscoreMetadata, contentMetadata: ComscoreContentMetadata, ad: Ad, adBreak: AdBreak): AdEventModel {
        val streamType = loadedMetadata.streamType
        // Ad-specific keys are added last, so they replace any same-named keys coming from the
        // content labels; an ad without source metadata gets "*null" for all three.
        val adLabels = contentMetadata.labels +
            mapOf(
                "mms_adid" to (ad.adSourceMetadata?.adId ?: "*null"),
                "mms_campaignid" to (ad.adSourceMetadata?.campaignId ?: "*null"),
                "mms_customadid" to (ad.adSourceMetadata?.copyCode ?: "*null"),
            )

        return ComscoreAdMetadata(ad, adBreak, streamType, config.site, adLabels)
    }

    private fun createVodMetadata(
        loadedMetadata: LoadedMetadata,
        videoMetadata: VideoMetadata,
        sessionMetadata: SessionMetadata,
        config: ComscoreMetadata,
        extraLabels: Map<String, String>,
        playerDims: PlayerDimensions,
    ): AiringMetadata {
        // This is an exhaustive when with no else, so adding a playback start type fails
        // compilation until it is mapped here.
        val autoParam = when (loadedMetadata.streamInfo) {
            PlaybackStartType.CONTINUOUS -> "yes"
            PlaybackStartType.USER_INITIATED -> "no"
            PlaybackStartType.END_CARD -> "no"
            PlaybackStartType.AUTO -> "yes"
        }
        // The check is written as == true, so a null user or a null subscriber flag counts as a
        // non-subscriber.
        val tid = when {
            sessionMetadata.user?.isSubscriber == true -> "000000"
            else -> videoMetadata.mediaId ?: "N/A"
        }
        // Any content type other than episode or trailer, including a null one, falls back to
        // generic full content.
        val contentType = when (videoMetadata.contentType) {
            VideoMetadata.ContentType.EPISODE -> ComscoreContentMetadata.ContentCategory.FULL_CONTENT_EPISODE
            VideoMetadata.ContentType.TRAILER -> ComscoreContentMetadata.ContentCategory.PREVIEW_EPISODE
            else -> ComscoreContentMetadata.ContentCategory.FULL_CONTENT_GENERIC
        }
        // A null session timeline gives a zero total duration, so both the media type and the
        // length are computed from 0.
        return ComscoreVideoData(
            videoId = loadedMetadata.videoId,
            videoMetadata = videoMetadata,
            config = config,
            playerDimensions = playerDims,
            contentType = contentType,
            mediaType = resolveFormType(loadedMetadata.sessionInfo?.sumDuration() ?: Duration(0L)),
            jicCustomLabels = extraLabels +
                mapOf(
                    "mms_auto" to autoParam,
                    "mms_tid" to tid,
                ),
            length = loadedMetadata.sessionInfo?.sumDuration()?.millis ?: 0,
        )
    }

    /**
     * Unlike the on-demand case, the tid is only sent for subscribers, and only when the video
     * carries one.
     */
    private fun createLinearMetadata(videoMetadata: VideoMetadata, sessionMetadata: SessionMetadata, config: ComscoreMetadata, extraLabels: Map<String, String>, playerDims: PlayerDimensions): LiveContentModel {
        val tid = when {
            sessionMetadata.user?.isSubscriber == true -> videoMetadata.tid ?: "*null"
            else -> "*null"
        }
        return LinearContentMetadata(
            videoMetadata,
            config,
            playerDims,
            jicCustomLabels = extraLabels +
                mapOf(
                    "mms_auto" to "no",
                    "mms_tid" to tid,
                ),
        )
    }

    /**
     * Each config value is stringified or replaced with "*null", so the map always holds exactly
     * these five keys.
     */
    private fun generateSessionLabels(sessionMetadata: SessionMetadata, config: ComscoreMetadata): Map<String, String> {
        return mapOf(
            "mms_clnr" to (config.clientNumber?.toString() ?: "*null"),
            "mms_deviceid" to resolveDeviceId(config.deviceType, sessionMetadata.advertisingId),
            "ns_site" to (config.site ?: "*null"),
            "ns_vsite" to (config.vSite ?: "*null"),
            "mms_subsite" to (config.subSite ?: "*null"),
        )
    }

    /**
     * Only Android and Fire tablet platforms send a device id, and then only as the MD5 of the
     * advertising id; a null platform, another platform or a null id gives "*null".
     */
    private fun resolveDeviceId(deviceType: Platform?, deviceId: String?): String = when (deviceType) {
        is Platform.FireTablet,
        is Platform.Android,
        ->
            deviceId?.let { it.md5() }
                ?: "*null"
        else -> "*null"
    }

    /**
     * When originCode is null, the Char '0' is interpolated, giving "origcode=0".
     */
    private fun createTeliaLabels(videoMetadata: VideoMetadata): Map<String, String> {
        return when (videoMetadata.provider) {
            "telia" -> mapOf("mms_values" to "origcode=${videoMetadata.originCode ?: '0'}")
            else -> emptyMap()
        }
    }

    /**
     * The comparison is inclusive, so a duration exactly equal to the threshold is still classed
     * as short form.
     */
    private fun resolveFormType(totalDuration: Duration): ComscoreContentMetadata.MediaType {
        return when {
            totalDuration <= ComscoreContentMetadata.shortFormThreshold() -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
            else -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
        }
    }
}
