/*
 * Holds the settings for the Comscore integration. startAnalytics reads the publisher id and the
 * validation flag, and createStreamingAnalytics reads the project id, player name and app version.
 */
package com.veltavo.adtech.comscore

import com.veltavo.adtech.common.models.Platform

data class ComscoreMetadata(
        val appVersion: String,
        val clientNumber: Int?,
        val country: Country?,
        val enableValidationMode: Boolean,
        val deviceType: Platform,
        val playerName: String,
        val projectId: String?,
        val publisherId: String,
        val publisherName: String,
        val site: String?,
        val subSite: String?,
        val vSite: String?,
        val stationCodeMap: Map<String, String>?,
        val stationConfig: StationsConfig?
) {
    /**
     * Every field has a default, so this can be built with no arguments: it then has an empty
     * mapping list and no default station codes for on-demand or live.
     */
    data class StationsConfig(
            val stationMappings: List<StationCodeMapping> = emptyList(),
            val defaultStationCodeForVod: String? = null,
            val defaultStationCodeForLive: String? = null
    ) {
        data class StationCodeMapping(
                val id: String,
                val stationCode: String,
                val stationTitle: String?
        )
    }
}
