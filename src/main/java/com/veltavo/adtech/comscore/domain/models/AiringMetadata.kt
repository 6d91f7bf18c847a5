package com.veltavo.adtech.comscore.domain.models

/**
 * Airing details for content; the dates and times are nullable, while the names and flags are
 * always set.
 */
interface AiringMetadata : ComscoreContentMetadata {

    val isLive: Boolean
    val episodeTitle: String
    val showName: String
    val networkName: String
    val stationName: String
    val callSign: String

    val premiereDate: AiringDate?
    val airingDate: AiringDate?

    val endTime: AiringTime?
    val startTime: AiringTime?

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
}
