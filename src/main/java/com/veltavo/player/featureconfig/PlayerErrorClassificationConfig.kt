/*
 * Holds error-classification settings decoded from JSON by kotlinx.serialization.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classification defaults to enabled, and a missing disabled list decodes to null, not an empty
 * list.
 */
@Serializable
data class PlayerErrorClassificationConfig(
    @SerialName("classification_enabled") val classificationEnabled: Boolean = true,
    @SerialName("disabled_classifications") val disabledClassifications: List<Int>? = null,
)
