/*
 * Serializable payload of a message type and an optional text track, which is null when omitted.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

@Serializable
internal data class CastTextTrackSelectData(
    val type: String,
    val textTrack: CustomMessageTextTrack? = null
)
