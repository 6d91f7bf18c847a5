/*
 * Turns a JSON string into a GpsResponse through one shared Json instance, built lazily on first
 * use, and rewraps any SerializationException from decoding in SsaiInfoDeserializationException so
 * its message gets a prefix.
 */
package com.ralranex.gmss

import com.ralranex.gmss.models.GpsResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@OptIn(ExperimentalSerializationApi::class)
internal object SsaiInfoParser {

    private val json: Json by lazy {
        createJson()
    }

    fun deserialize(serializedSsaiInfo: String): GpsResponse {
        return try {
            json.decodeFromString<GpsResponse>(serializedSsaiInfo)
        } catch (deserializationException: SerializationException) {
            throw SsaiInfoDeserializationException(deserializationException)
        }
    }

    private fun createJson(): Json {
        return Json {
            configureJson()
        }
    }

    fun JsonBuilder.configureJson() {
        this.ignoreUnknownKeys = true
        // A null or unknown enum value for a non-nullable field with a default takes that default
        // instead of failing.
        this.coerceInputValues = true
        this.isLenient = true
    }
}
