package com.veltavo.adtech.sdk.comscore

/**
 * The Comscore panel the plugin measures for: Auditel (Italy) or MMS (Sweden).
 * ComscoreConfigMapper imports it as ComscoreMarket.
 */
enum class ComscorePartner {
    AUDITEL,
    MMS,
}
