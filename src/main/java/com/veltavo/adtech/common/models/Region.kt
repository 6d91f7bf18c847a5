package com.veltavo.adtech.common.models

/**
 * The site (market) the app runs for, by its site id.
 */
enum class Region(val id: String) {
    BR("br"),
    CA("ca"),
    PH("ph"),
    SE("se"),
    IT("it"),

    /** Any other site, such as the app's own ("android", its platform name): no market rules. */
    OTHER("");

    companion object {
        /**
         * Matching ignores case; an unknown site id is [OTHER].
         */
        fun fromSiteId(siteId: String): Region =
            values().firstOrNull { it.id.equals(siteId, ignoreCase = true) }
                ?: OTHER
    }
}
