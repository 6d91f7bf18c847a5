/*
 * Adapts a VideoMetadata, the player configuration and player dimensions into the AiringMetadata
 * shape that the Comscore layer reads. Most values are worked out once at construction, and media
 * type and length default from the video's duration. The getters then return those stored values.
 * Some getters reuse others: the airing date is the premiere date, the end time is the start time,
 * and the video category is computed by a utility that reads this object back through its getters.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.*
import com.veltavo.adtech.comscore.domain.models.AiringMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.core.models.VideoMetadata

/**
 * Default [AiringMetadata] implementation backed by the SDK's [VideoMetadata].
 *
 * String fields that are not supplied default to the literal sentinel value `"*null"`.
 */
class ComscoreVideoData(
    private val videoId: String,
    private val videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    private val playerDimensions: PlayerDimensions,
    private val classificationC3: String = "*null",
    private val classificationC4: String = "*null",
    private val classificationC6: String = "*null",
    private val contentType: ComscoreContentMetadata.ContentCategory? = null,
    private val stationCode: String = "*null",
    private val mediaType: ComscoreContentMetadata.MediaType = ComscoreMapper.toVideoFormat(videoMetadata.duration),
    private val deliveryMode: ComscoreContentMetadata.DeliveryMode = ComscoreContentMetadata.DeliveryMode.ON_DEMAND,
    private val length: Long = videoMetadata.duration.millis,
    private val externalId: String? = "*null",
    private val station: String? = null,
    jicCustomLabels: Map<String, String> = emptyMap(),
) : AiringMetadata {

    private val clientId: String = config.publisherName
    private val callSign: String? = videoMetadata.title
    /**
     * Zero-padded to at least two digits, so season 3 gives "03". Because padStart never
     * truncates, 123 stays "123". The value is null when there is no season number.
     */
    private val seasonNumber: String? = videoMetadata.seasonNumber?.toString()?.padStart(2, '0')
    /**
     * Takes the episode number padded to three digits, so 7 gives "007" and 42 gives "042". The
     * value is null when the metadata has none.
     */
    private val episodeTitle: String? = videoMetadata.episodeNumber?.toString()?.padStart(3, '0')
    /**
     * True only for content typed EPISODE. Every other content type gives false.
     */
    private val live: Boolean = videoMetadata.contentType == VideoMetadata.ContentType.EPISODE
    private val stationName: String? = videoMetadata.rating
    private val showName: String? = videoMetadata.seriesTitle
    /**
     * Start time and premiere date both come from the same airDate read in UTC, so both are null
     * together when there is no air date.
     */
    private val startTime: AiringMetadata.AiringTime? = videoMetadata.airDate?.let { ComscoreMapper.toTimeOfDay(it) }
    private val premiereDate: AiringMetadata.AiringDate? = videoMetadata.airDate?.let { ComscoreMapper.toCalendarDate(it) }
    /**
     * The "name" entry is the right operand of the map plus, so it replaces any "name" key in the
     * supplied labels.
     */
    private val customLabels: Map<String, String> =
        jicCustomLabels + mapOf("name" to config.playerName)

    override fun getVideoId(): String = videoId

    override fun getCustomLabels(): Map<String, String> = customLabels

    /**
     * Shares the premiere date's value and null case.
     */
    override fun getAiringDate(): AiringMetadata.AiringDate? = getPremiereDate()

    override fun getClientId(): String = clientId

    override fun getMediaType(): ComscoreContentMetadata.MediaType = mediaType

    /**
     * Recomputed on every call by passing this object to the utility, so the result follows
     * whatever the other getters currently return.
     */
    override fun getVideoCategory(): ComscoreContentMetadata.ContentClassification? =
        AiringMetadata.AiringMetadataUtils.getAiringDetails(this)

    override fun getClassificationC3(): String = classificationC3

    override fun isLive(): Boolean = live

    override fun getStationCode(): String = stationCode

    override fun getStationTitle(): String? = station

    override fun getClassificationC4(): String = classificationC4

    override fun getContentType(): ComscoreContentMetadata.ContentCategory? = contentType

    override fun getDeliveryMode(): ComscoreContentMetadata.DeliveryMode = deliveryMode

    override fun getClassificationC6(): String = classificationC6

    override fun getPlayerDimensions(): PlayerDimensions = playerDimensions

    override fun getCallSign(): String? = callSign

    override fun getSeasonNumber(): String? = seasonNumber

    override fun getEpisodeTitle(): String? = episodeTitle

    override fun getStationName(): String? = stationName

    override fun getShowName(): String? = showName

    override fun getStartTime(): AiringMetadata.AiringTime? = startTime

    override fun getPremiereDate(): AiringMetadata.AiringDate? = premiereDate

    override fun getLength(): Long = length

    override fun getExternalId(): String? = externalId

    /**
     * Returns the start time, so the start and end values are always equal and are null together.
     */
    override fun getEndTime(): AiringMetadata.AiringTime? = getStartTime()
}
