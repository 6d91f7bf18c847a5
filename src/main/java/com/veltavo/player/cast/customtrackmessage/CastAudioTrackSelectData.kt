/*
 * Serializable payload of a message type and the audio track to select; both fields are required.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

@Serializable
internal data class CastAudioTrackSelectData(
    val type: String,
    val audioTrack: CustomMessageAudioTrack
)
