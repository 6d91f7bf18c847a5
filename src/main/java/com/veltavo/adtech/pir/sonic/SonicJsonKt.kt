/*
 * Builds one shared kotlinx Json lazily on first use and serializes SonicPlaybackRequestParameters
 * with it.
 */
package com.veltavo.adtech.pir.sonic

import com.veltavo.adtech.pir.sonic.models.SonicPlaybackRequestParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal val lazyJson: Lazy<Json> = lazy(::createJson)

internal fun getJson(): Json = lazyJson.value

internal fun createJson(): Json = Json {

    configureJson()
}

internal fun JsonBuilder.configureJson() {
    // Writes properties even when they equal their declared defaults, so such fields still appear
    // in the output.
    encodeDefaults = true
}

internal fun SonicPlaybackRequestParameters.serializeParameters(): String {

    val serializedJson = getJson().encodeToString(
        SonicPlaybackRequestParameters.serializer(),
        this,
    )
    return serializedJson
}
