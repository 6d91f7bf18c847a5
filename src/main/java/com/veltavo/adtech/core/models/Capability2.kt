package com.veltavo.adtech.core.models

/**
 * An ad or measurement capability that a stream's playback config can switch off by name.
 */
enum class Capability2 {
    COMSCORE,
    PAUSE_ADS,
    BRANELIO,
    GEMIUS,
    GOOGLE_PAL,
    IAB_OM,
    KANTAR,
    NIELSEN_DCR;

    companion object {
        /**
         * The capability of a feature name, ignoring case; null for names that are not one.
         */
        fun fromString(name: String): Capability2? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
