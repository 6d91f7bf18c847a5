package com.veltavo.sonicclient

import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.model.SMeta
import com.github.jasminb.jsonapi.JSONAPIDocument
import java.util.Locale

/**
 * Extracts site metadata attributes from Json Api documents.
 *
 * @param sonicMetaHandler an instance of a [MetaHandler] that will handle the extracted site [SMeta] data.
 */
class MetaParser(val sonicMetaHandler: MetaHandler) {

    /**
     * Documents without meta, or without a site map, leave the handler untouched.
     */
    fun parseSiteMeta(jsonApiDocument: JSONAPIDocument<*>) {
        jsonApiDocument.meta?.let { doc ->
            val siteData = doc["site"] as? MutableMap<String, *>
            val attribs = siteData?.get("attributes") as? MutableMap<String, *>

            // Id and language tag are upper-cased in English locale, so "en-us" becomes "EN-US";
            // the territory code is kept as-is.
            val id = siteData.getUpperCaseValue("id")
            val defaultLanguageTag = attribs.getUpperCaseValue("defaultLanguageTag")
            val mainTerritoryCode = attribs.getStringValue("mainTerritoryCode")

            // Meta is set only if at least one field is non-empty; a missing territory code
            // becomes an empty string.
            if (id.isNotNullOrEmpty() || defaultLanguageTag.isNotNullOrEmpty() || mainTerritoryCode.isNotNullOrEmpty()) {
                sonicMetaHandler.setMeta(SMeta(id, defaultLanguageTag, mainTerritoryCode ?: ""))
            }
        }
    }

    /**
     * Extension function for null-safe property extraction as String.
     * @return the String value of the property or null
     */
    fun Map<*, *>?.getStringValue(key: String) = this?.get(key) as? String

    /**
     * Extension function for null-safe property extraction as String with conversion to upperCase.
     *
     * * If the resulting property is a String, then this function will use
     * [String.uppercase(Locale.ENGLISH)] to convert it.
     *
     * @return The upperCase value of the property as String(en) or null
     */
    fun Map<*, *>?.getUpperCaseValue(key: String) = (this?.get(key) as? String)?.toUpperCaseEnglish()

    /**
     * Extension method to convert a [String] to uppercase.
     *
     * * Uses [String.uppercase(Locale.ENGLISH)] for the conversion.
     *
     * @return the ENGLISH upperCase value of [this], or null if [this] is null
     */
    fun String?.toUpperCaseEnglish() = this?.uppercase(Locale.ENGLISH)

    // Checks that a string is neither null nor empty
    fun String?.isNotNullOrEmpty() = this.isNullOrEmpty().not()

    /**
     * Empty companion, kept so extensions can be declared on it.
     */
    companion object
}
