/*
 * Turns SupplementalProperties into the player's ContentMetadata, with a flat, string-keyed
 * analytics map stored in its extras. buildContentMetadata is the entry point: it picks the id and
 * stream mode by whether the item is live or upcoming, then merges the analytics fields, the
 * rating fields and the playback source. The companion's playbackSource is shared by all
 * instances, and each build reads it once and resets it, so it must be set just before the build
 * it should tag.
 */
package com.veltavo.tve.player.mapper

import com.veltavo.luna.data.models.EpisodeRating as ContentRating
import com.veltavo.luna.data.models.SupplementalProperties
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.luna.data.models.VideoPackage
import com.veltavo.luna.data.models.VideoType
import com.veltavo.luna.utils.MediaTitleUtils
import com.veltavo.player.common.core.PlaybackSource
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.veltavo.tve.extensions.isLiveOrUpcoming
import java.util.Date
import java.util.Locale

class AnalyticsMetadataMapper {

    companion object {
        // Applies only to the next built metadata; reset once consumed.
        var playbackSource: PlaybackSource = PlaybackSource.UNKNOWN
    }

    /**
     * Every key is always present: a missing string becomes "", a missing number 0L, a missing
     * date the epoch Date(0L), and a missing list an empty list. Sport, event and competition use
     * only the first entry's id. Content type is lowercased with Locale.US, so "EPISODE" becomes
     * "episode" on any device locale.
     */
    fun buildAnalyticsParams(props: SupplementalProperties): Map<String, Any> =
        mapOf(
            "ANALYTICS_ID" to (props.analyticsId ?: ""),
            "FREEWHEEL_ASSET_ID" to (props.freewheelAssetId ?: ""),
            "CHANNEL_ID" to (props.channel?.id ?: ""),
            "CHANNEL_ALTERNATE_ID" to (props.channel?.alternateId ?: ""),
            "CHANNEL_NAME" to (props.channel?.name ?: ""),
            "CHANNEL_ANALYTICS_ID" to (props.channel?.analyticsId ?: ""),
            "VIDEO_DURATION_MILLISECS" to (
                props.videoDuration
                    ?.toLong()
                    ?: 0L
                ),
            "SPORT_NAME" to (props.sports.firstOrNull()?.id ?: ""),
            "EVENT_NAME" to (props.events.firstOrNull()?.id ?: ""),
            "COMPETITION_NAME" to (props.competitions.firstOrNull()?.id ?: ""),
            "USER_PACKAGES" to (props.userPackages ?: emptyList<String>()),
            "VIDEO_CONTENT_TYPE" to
                (
                    props.contentType
                        ?: ""
                    ).lowercase(Locale.US),
            "PROGRESS_REPORT_INTERVAL" to 0L,
            "SEASON_NUMBER" to (
                props.seasonNumber
                    ?.toString()
                    ?: ""
                ),
            "EPISODE_NUMBER" to (
                props.episodeNumber
                    ?.toString()
                    ?: ""
                ),
            "SCHEDULE_START_DATE" to (props.scheduleStart ?: Date(0L)),
            "SCHEDULE_END_DATE" to (props.scheduleEnd ?: Date(0L)),
            "PUBLISH_START_DATE" to (props.publishStart ?: Date(0L)),
            "PUBLISH_END_DATE" to (props.publishEnd ?: Date(0L)),
            "SSAI_INFO" to "",
            "SSAI_PROVIDER" to "",
            "AIR_DATE" to (props.airDate ?: Date(0L)),
            "GENRES" to props.genres.map(TaxonomyNode::name),
            "CDN" to "",
            "SHOW_ANALYTICS_ID" to (props.show?.analyticsId ?: ""),
            "VIDEO_CONTENT_PACKAGES" to props.packages.mapNotNull(VideoPackage::name),
            "CHANNEL_CODE" to (props.channel?.code ?: "")
        ) + buildEpisodeRatingParams(props.ratings)

    /**
     * Keeps at most one image URL and one text entry; when there are several of a kind, the last
     * one wins because put overwrites. Image ratings without a URL and Other ratings add nothing,
     * so an empty list gives an empty map.
     */
    fun buildEpisodeRatingParams(list: List<ContentRating>): Map<String, String> {
        val imageUrl = "EPISODE_RATING_IMAGE_URL"
        val textUrl = "EPISODE_RATING_TEXT"
        val paramMap = mutableMapOf<String, String>()
        list.forEach {
            when (it) {
                is ContentRating.Image -> it.image.url?.let { it1 -> paramMap.put(imageUrl, it1) }
                is ContentRating.Text -> paramMap.put(textUrl, it.text)
                is ContentRating.Other -> {}
            }
        }
        return paramMap
    }

    /**
     * Only OnNow and Live map to start-over modes; every other type falls back to Vod.
     */
    fun toStreamMode(broadcastType: VideoType): StreamMode {
        return when (broadcastType) {
            VideoType.OnNow -> StreamMode.StartOverOnNow
            VideoType.Live -> StreamMode.StartOverLive
            else -> StreamMode.Vod
        }
    }

    fun buildContentMetadata(param: SupplementalProperties): ContentMetadata {
        // The source is read and reset before any other work, so a build that later throws still
        // consumes it.
        val source = playbackSource
        playbackSource = PlaybackSource.UNKNOWN
        // Live or upcoming items are identified by their channel id, and others by their own id;
        // either one falls back to "".
        val name = if (param.isLiveOrUpcoming) {
            param.channel?.id ?: ""
        } else {
            param.id ?: ""
        }
        val seriesTitle = param.name ?: ""
        val upsell = MediaTitleUtils.getDescription(param)
        // Live or upcoming forces Channel mode. Otherwise a missing broadcastType is passed to
        // VideoType.from as "", and the result goes through toStreamMode; for example, Live gives
        // StartOverLive.
        val streamMode = if (param.isLiveOrUpcoming) {
            StreamMode.Channel
        } else {
            toStreamMode(VideoType.from(param.broadcastType ?: ""))
        }
        val seasonNumber = param.seasonNumber
        val episodeNumber = param.episodeNumber
        val thumbnail = param.images.firstOrNull()?.url ?: ""
        val analyticsParams = buildAnalyticsParams(param)
        // PLAYBACK_SOURCE is added last, so it would override a same-named analytics key; its
        // value is the enum name, for example UNKNOWN when nothing was set.
        return ContentMetadata(
            id = name,
            title = seriesTitle,
            subtitle = upsell,
            collectionId = "",
            initialStreamMode = streamMode,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            heroImageUrl = thumbnail, // image
            extras = analyticsParams + ("PLAYBACK_SOURCE" to source.name)
        )
    }
}
