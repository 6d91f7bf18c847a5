package com.veltavo.luna.data.meta

/**
 * The site the Sonic session serves and its default language.
 */
data class MetaData(
    val siteId: String,
    val defaultLanguageTag: String
)
