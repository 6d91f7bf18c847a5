package com.veltavo.player.cast.data

import com.google.gson.Gson
import org.json.JSONObject

/**
 * Mapper function for building Cast Custom Data representation to JSON object.
 * Uses generic approach for mapping all the data classes to pure Map<String, Any> representation
 * using Gson.
 */

fun Gson.buildCustomDataJson(
    customData: CastCustomData,
    metadata: CastConnectionMetadata?,
    extraCustomData: Map<String, Any>,
): JSONObject? = toJsonObject(
    this,
    customData.toMap(this) + metadata.toMap(this) + extraCustomData,
)

/**
 * Any Gson or JSON parse failure yields null instead of throwing, so callers must handle a missing
 * custom data object.
 */
private fun toJsonObject(gson: Gson, o: Any?) = try {
    JSONObject(
        gson.toJson(o)
    )
} catch (th: Throwable) {
    null
}

/**
 * Later maps in the + chain overwrite earlier keys, so extraCustomData wins over metadata and
 * customData.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.toMap(gson: Gson): Map<String, Any> = try {

    // Round-trips through JSON to turn any object into a plain map; a null receiver serializes to
    // "null", which fails the cast or parses to null and ends as an empty map.
    gson.fromJson(
        gson.toJson(
            this
        ),
        java.util.Map::class.java
    ) as Map<String, Any>
} catch (th: Throwable) {
    // On failure the source contributes no keys, so the other maps still merge.
    emptyMap()
}
