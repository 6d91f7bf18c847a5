package com.veltavo.adtech.sdk.comscore

/**
 * The Comscore panel the plugin is configured for: Auditel (Italy) or MMS (Sweden).
 */
enum class ComscoreMarket {
    AUDITEL,
    MMS,
}
