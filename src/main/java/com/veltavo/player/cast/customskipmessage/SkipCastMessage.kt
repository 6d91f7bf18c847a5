/*
 * Serializable skip-annotation message holding a type string and optional CastSkipData, which
 * defaults to null when absent.
 */
package com.veltavo.player.cast.customskipmessage

import com.veltavo.player.cast.data.CastSkipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SKIP_ANNOTATION")
internal data class SkipCastMessage(
    val type: String,
    val data: CastSkipData? = null,
)
