package com.veltavo.adtech.nielsen.dcr

/**
 * The Nielsen DCR region a measurement reports to, by its code in the configuration; it picks the
 * regional payload factory (NielsenDcrModule).
 */
enum class NielsenRegion(val code: String) {
    SWEDEN("se"),
    DENMARK("dk"),
    POLAND("pl");

    companion object {
        /**
         * Matching ignores case; an unknown code gives null.
         */
        fun fromValue(value: String): NielsenRegion? =
            values().firstOrNull { it.code.equals(value, ignoreCase = true) }
    }
}
