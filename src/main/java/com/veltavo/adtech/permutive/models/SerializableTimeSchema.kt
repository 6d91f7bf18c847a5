/*
 * Carries four optional float position and watched-time values, each null by default, for kotlinx
 * serialization.
 */
package com.veltavo.adtech.permutive.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SerializableTimeSchema(
    val contentPosition: Float? = null,
    val streamPosition: Float? = null,
    val totalContentWatched: Float? = null,
    val totalStreamWatched: Float? = null
)
