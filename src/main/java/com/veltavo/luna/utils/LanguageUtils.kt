package com.veltavo.luna.utils

/**
 * Helpers for language lists.
 */
object LanguageUtils {
    /** The languages in order, each once, blanks left out. */
    fun toLanguagePreference(languages: List<String>): List<String> =
        languages.filter { it.isNotBlank() }.distinct()
}
