/*
 * Reads a list of stream mode strings from the "stream_modes" JSON key, defaulting to an empty
 * list when the key is absent.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RetryButtonOnErrorViewConfig(
    @SerialName("stream_modes")
    var streamModes: List<String> = listOf()
)
