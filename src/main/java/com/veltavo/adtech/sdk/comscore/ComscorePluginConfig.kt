/*
 * Declares the settings a host supplies for Comscore measurement: publisher and player identity,
 * an optional market partner, station-code lookups, a debug flag and a station mapping config.
 * ComscoreConfigMapper reads these fields into ComscoreMetadata.
 */
package com.veltavo.adtech.sdk.comscore

interface ComscorePluginConfig {
    val publisherId: String
    val appVersion: String
    val projectId: String?
    val publisherName: String
    val site: String?
    val clientNumber: Int?
    val playerName: String
    val vSite: String?
    val measurementPartner: ComscorePartner?
    val subSite: String?
    val stationCodeMap: Map<String, String>?
    val isDebugEnabled: Boolean get() = false
    /**
     * Declared var, so implementers must allow it to be reassigned after construction.
     */
    var stationsConfig: StationCodeConfig?

    data class StationCodeConfig(
        val mappings: List<StationCodeMapping>,
        val defaultTitle: String,
        val defaultCode: String,
    ) {
        // stationTitle is optional and defaults to null.
        data class StationCodeMapping(
            val id: String,
            val stationCode: String,
            val stationTitle: String? = null,
        )
    }

    object ComscoreConfigDefaults {
        // The plugin is always reported as disabled, whatever the config holds.
        fun isEnabled(playerConfig: ComscorePluginConfig): Boolean {
            return with(playerConfig) {
                false
            }
        }
    }
}
