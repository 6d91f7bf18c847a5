/*
 * Carries complete audio and text track lists as a CastCustomMessageResponse subtype.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither list has a default, so decoding fails unless both are present, even if empty.
 */
@Serializable
@SerialName("UPDATE_TRACK_LIST")
data class UpdateTrackListCastMessage(
    override val type: String,
    val audioTracks: List<CustomMessageAudioTrack>,
    val textTracks: List<CustomMessageTextTrack>
) : CastCustomMessageResponse()
