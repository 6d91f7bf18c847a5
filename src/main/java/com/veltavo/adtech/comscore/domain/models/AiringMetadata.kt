package com.veltavo.adtech.comscore.domain.models

import com.veltavo.adtech.common.PlayerDimensions

/**
 * Airing details for content, read through getters (ComscoreVideoData implements them); the
 * dates, times and names may be null, the flags and codes are always set.
 */
interface AiringMetadata : ComscoreContentMetadata {

    fun isLive(): Boolean
    fun getEpisodeTitle(): String?
    fun getShowName(): String?
    fun getSeasonNumber(): String?
    fun getStationName(): String?
    fun getCallSign(): String?

    fun getPremiereDate(): AiringDate?
    fun getAiringDate(): AiringDate?

    fun getEndTime(): AiringTime?
    fun getStartTime(): AiringTime?

    fun getVideoId(): String
    fun getCustomLabels(): Map<String, String>
    fun getClientId(): String
    fun getMediaType(): ComscoreContentMetadata.MediaType
    fun getVideoCategory(): ComscoreContentMetadata.ContentClassification?
    fun getClassificationC3(): String
    fun getClassificationC4(): String
    fun getClassificationC6(): String
    fun getStationCode(): String
    fun getStationTitle(): String? = null
    fun getContentType(): ComscoreContentMetadata.ContentCategory?
    fun getDeliveryMode(): ComscoreContentMetadata.DeliveryMode
    fun getPlayerDimensions(): PlayerDimensions
    fun getLength(): Long
    fun getExternalId(): String?

    data class AiringDate(
        val year: Int,
        val month: Int,
        val day: Int,
    )

    /**
     * Hours and minutes are plain integers with no range check in this type.
     */
    data class AiringTime(
        val hours: Int,
        val minutes: Int,
    )

    object AiringMetadataUtils {
        /**
         * Content with a known TV airing (premiere date or start time) was shown on TV as well as
         * online; anything else exists only online.
         */
        fun getAiringDetails(airing: AiringMetadata): ComscoreContentMetadata.ContentClassification =
            if (airing.getPremiereDate() != null || airing.getStartTime() != null) {
                ComscoreContentMetadata.ContentClassification.TV_AND_ONLINE
            } else {
                ComscoreContentMetadata.ContentClassification.EXCLUSIVELY_ONLINE
            }
    }
}
