/*
 * Serializable payload holding optional cast content metadata, which decodes to null when the
 * field is absent.
 */
package com.veltavo.player.cast.loadandcontinuecast

import com.veltavo.player.cast.data.CastContentMetadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CastLoadInterruptEvent(
    @SerialName("contentMetadata")
    val contentMetadata: CastContentMetadata? = null,
)
