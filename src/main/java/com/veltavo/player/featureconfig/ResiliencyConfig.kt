package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Data class representing the resiliency configuration.
 * This class can be deserialized from JSON representation using 'kotlinx.serialization' library.
 *
 * @property drmLicense Configuration related to DRM (Digital Rights Management) license
 * @property engine Settings for the player engine
 * @property version Version information for the settings configuration
 */
@Serializable
data class ResiliencyConfig(
    @SerialName("drm_license") val drmLicense: JsonObject? = null,
    val engine: JsonObject? = null,
    @SerialName("pir") val pirConfigMap: Map<String, JsonElement>? = null,
    val version: String? = null,
    val timedMetadata: Map<String, JsonElement>? = null,
)
