package com.veltavo.adtech.common

import com.veltavo.adtech.common.extensions.nullIfBlank

/**
 * Country Code Parser to extract ISO 3166-1 alpha-2 (+ subdivision) country/subdivision codes.
 */
object CountryCodeParser {
    /**
     * Group 1 is the two-letter country; an optional dash and up to three letters are accepted and
     * dropped, so "US-CA" gives "US".
     */
    private val countryCodePattern = Regex("^([A-Z]{2})(?:-[A-Z]{0,3})?$")

    /**
     * Returns the ISO Country Code found in the provided value. If
     * [rawValue] is blank, or not in a format that defines a specific country,
     * returns null.
     *
     * @param rawValue value to parse, empty is allowed
     * @return ISO 3166-1 Country Code or null if unable to parse
     */
    @JvmStatic
    fun parse(rawValue: String): String? {
        // Trimming and uppercasing first lets " us-ca " match as well.
        val normalizedValue = rawValue.trim().uppercase().nullIfBlank() ?: return null

        return countryCodePattern.find(normalizedValue)?.groupValues?.getOrNull(1)
    }
}
