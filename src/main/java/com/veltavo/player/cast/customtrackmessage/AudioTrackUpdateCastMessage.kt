/*
 * Receiver message reporting an audio track change; as a sealed CastCustomMessageResponse
 * subclass, its serial name AUDIO_TRACK_UPDATE picks this class during polymorphic decoding.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("AUDIO_TRACK_UPDATE")
@Serializable
internal class AudioTrackUpdateCastMessage(
    override val type: String,
    val audioTrack: CustomMessageAudioTrack
) : CastCustomMessageResponse()
