/*
 * Decodes a JSON string into an SsaiInfo model and turns any SerializationException from decoding
 * into an SsaiParseException, so callers catch one parser-specific type.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser

import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.SsaiInfo
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class SsaiInfoParser {

    /**
     * Unknown keys are skipped and lenient syntax is accepted, so extra or loosely formatted
     * fields don't fail decoding.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        allowStructuredMapKeys = true
    }

    fun parse(serializedSsaiInfo: String): SsaiInfo =
        try {
            json.decodeFromString(serializedSsaiInfo)
        } catch (e: SerializationException) {
            throw SsaiParseException(e)
        }
}
