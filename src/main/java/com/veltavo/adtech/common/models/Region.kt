package com.veltavo.adtech.common.models

/**
 * The site (market) the app runs for, by its site id.
 */
enum class Region(val id: String) {
    BR("br"),
    CA("ca"),
    PH("ph"),
    SE("se"),
    IT("it");

    companion object {
        /**
         * Matching ignores case; an unknown site id throws IllegalArgumentException.
         */
        fun fromSiteId(siteId: String): Region =
            values().firstOrNull { it.id.equals(siteId, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown site id: $siteId")
    }
}
