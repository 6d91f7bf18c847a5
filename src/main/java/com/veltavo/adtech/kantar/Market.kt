package com.veltavo.adtech.kantar

/**
 * The Kantar market a site reports to: its code in the configuration and the language its dates
 * are formatted in.
 */
enum class Market(val code: String, val language: String) {
    DENMARK("dk", "da"),
    FINLAND("fi", "fi"),
    NORWAY("no", "nb"),
    UNITED_KINGDOM("uk", "en");

    companion object {
        /**
         * Matching ignores case; an unknown code throws IllegalArgumentException.
         */
        fun fromValue(value: String): Market =
            values().firstOrNull { it.code.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown Kantar market: $value")
    }
}
