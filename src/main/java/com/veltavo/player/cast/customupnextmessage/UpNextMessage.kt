/*
 * Serializable up-next message carrying a type string and optional CastUpNextData, serialized
 * under the name UP_NEXT_ANNOTATION.
 */
package com.veltavo.player.cast.customupnextmessage

import com.veltavo.player.cast.data.CastUpNextData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UP_NEXT_ANNOTATION")
data class UpNextMessage(
    private val type: String,
    val data: CastUpNextData? = null
)
