/*
 * Carries Comscore plugin settings as a data class implementing ComscorePluginConfig, so instances
 * compare by value and support copy.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.comscore.ComscorePartner
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig

/**
 * Every property is read-only except stationsConfig, which can be reassigned after construction.
 */
internal data class DefaultComscorePluginConfig(
    override val appVersion: String,
    override val clientNumber: Int?,
    override val playerName: String,
    override val projectId: String?,
    override val measurementPartner: ComscorePartner?,
    override val publisherName: String,
    override val publisherId: String,
    override val site: String?,
    override val subSite: String?,
    override val vSite: String?,
    override val stationCodeMap: Map<String, String>?,
    override var stationsConfig: ComscorePluginConfig.StationCodeConfig?,
) : ComscorePluginConfig
