/*
 * Turns the public plugin config into ComscoreMetadata, copying fields by name and converting the
 * measurement partner into a Country. The station-mapping extension and the region extension run
 * through the same enum and list conversions the module expects.
 */
package com.veltavo.adtech.sdk.comscore.compat

import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.Country
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.sdk.comscore.ComscorePartner as ComscoreMarket
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig

internal object ComscoreConfigMapper {

    /**
     * The caller supplies deviceType, and the binder passes the builder's value. A null
     * measurementPartner yields a null country through the safe call, not an error.
     */
    fun toComscoreConfig(comscorePluginConfig: ComscorePluginConfig, deviceType: Platform) =
        with(comscorePluginConfig) {
            ComscoreMetadata(
                appVersion = appVersion,
                clientNumber = clientNumber,
                country = measurementPartner?.toComscoreRegion(),
                enableValidationMode = isDebugEnabled,
                deviceType = deviceType,
                playerName = playerName,
                projectId = projectId,
                publisherId = publisherId,
                publisherName = publisherName,
                site = site,
                subSite = subSite,
                vSite = vSite,
                stationCodeMap = stationCodeMap,
                // the station code config is read but not passed on
                stationConfig = stationsConfig.let { null },
            )
        }

    /**
     * Copies each mapping one to one, keeping list order, so an empty mappings list gives empty
     * stationMappings. defaultTitle fills defaultStationCodeForVod and defaultCode fills
     * defaultStationCodeForLive.
     */
    fun ComscorePluginConfig.StationCodeConfig.toStationCodeConfig() =
        ComscoreMetadata.StationsConfig(
            stationMappings = mappings.map { mapping ->
                ComscoreMetadata.StationsConfig.StationCodeMapping(
                    id = mapping.id,
                    stationCode = mapping.stationCode,
                    stationTitle = mapping.stationTitle,
                )
            },
            defaultStationCodeForVod = defaultTitle,
            defaultStationCodeForLive = defaultCode,
        )

    /**
     * The when has no else branch, so any new ComscorePartner value needs a Country here before
     * the code compiles. For example, AUDITEL maps to ITALY.
     */
    fun ComscoreMarket.toComscoreRegion(): Country = when (this) {
        ComscoreMarket.AUDITEL -> Country.ITALY
        ComscoreMarket.MMS -> Country.SWEDEN
    }
}
