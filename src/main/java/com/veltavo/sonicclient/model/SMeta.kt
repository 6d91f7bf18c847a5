package com.veltavo.sonicclient.model

/**
 * The site meta of a JSON:API document: site id, default language tag and main territory.
 */
data class SMeta(
    val siteId: String?,
    val defaultLanguageTag: String?,
    val mainTerritoryCode: String
)
